/*
 * Tries message info factories in order and uses the first one that supports the class.
 */
package com.google.android.gms.internal.auth;

public final class MessageInfoFactoryChain implements MessageInfoFactory {
    public final MessageInfoFactory[] factories;

    public MessageInfoFactoryChain(MessageInfoFactory... factories) {
        this.factories = factories;
    }

    @Override
    public final MessageInfo messageInfoFor(Class cls) {
        // Consults exactly the first two array entries, so the array must hold at least two; later
        // ones are ignored.
        for (int i = 0; i < 2; i++) {
            MessageInfoFactory factory = this.factories[i];
            if (factory.isSupported(cls)) {
                return factory.messageInfoFor(cls);
            }
        }
        // When no factory supports the class, throws UnsupportedOperationException naming it.
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(String.valueOf(cls.getName())));
    }

    @Override
    public final boolean isSupported(Class cls) {
        for (int i = 0; i < 2; i++) {
            if (this.factories[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }
}
