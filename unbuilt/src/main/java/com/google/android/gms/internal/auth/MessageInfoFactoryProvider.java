/*
 * Builds a two-factory chain: the generated-message factory first, then a descriptor-based factory
 * found by reflection, or a fallback when that lookup fails.
 */
package com.google.android.gms.internal.auth;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class MessageInfoFactoryProvider {
    public static final FallbackMessageInfoFactory fallbackFactory = new FallbackMessageInfoFactory();
    public final MessageInfoFactoryChain factory;

    public MessageInfoFactoryProvider() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        MessageInfoFactory descriptorFactory;
        MessageInfoFactory[] factories = new MessageInfoFactory[2];
        // Order matters, because the chain asks this factory before the descriptor one.
        factories[0] = GeneratedMessageInfoFactory.INSTANCE;
        try {
            // Any failure in the reflective lookup or call, including a missing class, selects the
            // fallback.
            descriptorFactory = (MessageInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception unused) {
            descriptorFactory = fallbackFactory;
        }
        factories[1] = descriptorFactory;
        MessageInfoFactoryChain messageInfoFactoryChain = new MessageInfoFactoryChain(factories);
        Charset charset = ProtoCharsets.UTF_8;
        this.factory = messageInfoFactoryChain;
    }
}
