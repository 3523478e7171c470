/*
 * Bundles many one-argument callbacks into one Lambda subclass: switchId picks the body that
 * invoke runs, and receiver and context carry the two captured values, which each body casts to
 * its own types. The bodies cover UI callbacks (navigation options, a content Uri for a file, a
 * dropdown adapter, date filters), reflection-backed descriptor resolution (nested classes,
 * package classes, enum entries, member adaptation, property accessors), type-qualifier
 * computation and mutex release. Ids 10 and 15 both call resolveDescriptor, which branches on
 * switchId again, so the id passed to the constructor decides both steps. The instance holds no
 * state beyond its three final fields, so one object can be invoked repeatedly.
 */
package androidx.lifecycle;

import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.core.content.FileProvider;

import annotating.AnnotationSupport;
import annotationmodel.AnnotationDescriptor;
import annotationmodel.AnnotationTargets;
import binaryclass.DeserializedResolver;
import binaryclass.KotlinBinaryClass;
import binaryclass.KotlinClassFinder;
import binaryclass.KotlinClassResult;
import builders.ListBuilder;
import builtins.BuiltInChecks;
import builtins.KnownNames;
import checks.Checks;
import classchecks.ClassChecks;
import collectionutil.BuiltList;
import collectionutil.CollectionFunctions;
import collectionutil.IterableFunctions;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;
import com.evlera.billcalculator3.ui.home.SearchFragmentV2;
import com.google.android.gms.internal.auth.d0_2;
import com.google.android.material.textfield.TextInputLayout;
import components.LazyAnnotations;
import components.ResolverComponents;
import app.bill.util.DateFormatter;
import descriptorimpl.Descriptor;
import descriptorimpl.EnumEntryDescriptor;
import descriptorimpl.PackageFragment;
import descriptorimpl.PropertyDescriptor;
import descriptors.ClassDescriptor;
import descriptors.Classifier;
import descriptors.SourceElement;
import descriptorutils.ClassIdLookup;
import deserialization.ClassData;
import deserialization.DeserializationComponents;
import deserialized.DeserializedAnnotations;
import deserialized.DeserializedClass;
import fragments.HostFragment;
import functions.UnaryFunction;
import generation.SyntheticParts;
import graphs.GraphSearch;
import header.HeaderKind;
import helpers.ReflectClassCreation;
import helpers.Strings;
import javaannotations.ExternalAnnotation;
import javaload.AnnotationTypeQualifierResolver;
import javaload.JavaClassesTracker;
import javaload.QualifierComputation;
import javaload.Qualifiers;
import javaload.TypeUsage;
import javastructure.JavaClass;
import kotlin.jvm.internal.Lambda;
import lazyjava.ClassLookupRequest;
import lazyjava.LazyClassMemberScope;
import lazyjava.LazyJavaAnnotation;
import lazyjava.LazyJavaClassDescriptor;
import lazyjava.LazyPackageScope;
import lazyjava.LookupFound;
import lazyjava.LookupMissing;
import lazyjava.LookupSkipped;
import lazyjava.MemberScopeFunction;
import memberaccess.MemberAdapter;
import members.AnnotatedRef;
import members.ConstructorRef;
import members.FieldRef;
import members.MemberRef;
import members.MethodRef;
import members.ParameterRef;
import metadata.EnumEntryProto;
import metadataversion.MetadataVersion;
import mutex.MutexImpl;
import mutex.MutexMarkers;
import mutex.SemaphoreBase;
import names.ClassId;
import names.FqName;
import names.Name;
import navigation.AnimOptions;
import navigation.AnimSpec;
import navigation.Controller;
import navigation.Destination;
import navigation.DetailBindings;
import navigation.Graph;
import navigation.NavOptionLambda;
import navigation.OptionsBuilder;
import navigation.PopUpToOptions;
import paths.RootPathStrategy;
import reflectjava.ReflectClassIds;
import reflectjava.ReflectJavaClass;
import reflectjava.ReflectJavaField;
import results.LookupOutcome;
import runtimeload.ReflectClassFinder;
import runtimeload.ReflectKotlinClass;
import runtimeload.ReflectKotlinClassFinder;
import runtimeload.SourceElementFactory;
import runtimeload.SourceElementImpl;
import sequences.LazySequence;
import sequences.SequenceBuilders;
import storage.LockBasedLazyValue;
import storage.LockBasedStorageManager;
import storage.StorageManager;
import storage.StoredValue;
import support.DropdownBinding;
import support.EnumEntryIndex;
import tasks.LoaderLambda;
import text.StringUtils;
import typeenhance.QualifierMap;
import typeenhance.TypeAndQualifiers;
import typeenhance.TypeQualifiers;
import types.ResolvedType;
import types.TypeConstructor;
import types.TypeProjection;
import typesystem.TypeMarker;
import typesystem.TypeParameterMarker;
import typesystem.TypeSystemContext;
import units.UnitValue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Arity is fixed at one through super(1). An id with no case of its own, such as 2, 3, a negative
 * value or anything above 15, falls to invoke's default, which treats the receiver as a mutex.
 */
public final class e0_2 extends Lambda implements UnaryFunction {
    /**
     * Chooses the body in invoke and also the branch in resolveDescriptor: 10 gives nested-class
     * lookup, and every other id that reaches it, in practice 15, gives the deserialized
     * enum-entry lookup.
     */
    public final int switchId;
    /**
     * Its runtime type must match what the selected case casts it to, or the cast throws
     * ClassCastException when invoked.
     */
    public final Object receiver;
    /**
     * Second captured value with the same casting rule. In the mutex body, null is accepted and
     * means any owner may release.
     */
    public final Object context;

    /**
     * The parameter order is receiver, switchId, context, which differs from the field order, so
     * callers must pass the id second.
     */
    public e0_2(Object receiver, int switchId, Object context) {
        super(1);
        this.switchId = switchId;
        this.receiver = receiver;
        this.context = context;
    }

    /**
     * Returns null when the name matches nothing. For id 10 it tries real nested classes, then
     * generated ones, then enum entry fields, in that order. Any other id looks the name up in a
     * deserialized class's enum entries.
     */
    public final ClassDescriptor resolveDescriptor(Name name) {
        int switchId = this.switchId;
        ClassDescriptor resolveDescriptor = null;
        Object context = this.context;
        Object receiver = this.receiver;
        switch (switchId) {
            case 10:
                Checks.checkParameter(name, "name");
                LazyClassMemberScope memberScope = (LazyClassMemberScope) receiver;
                // The name sets are lazy values re-invoked on each call. A name found here but
                // with no loadable class returns null without consulting the generated set, so a
                // name in both sets resolves only through reflection.
                boolean contains = ((Set) memberScope.nestedClassNames.invoke()).contains(name);
                ClassDescriptor owner = memberScope.ownerDescriptor;
                if (contains) {
                    DetailBindings detailBindings = (DetailBindings) context;
                    ReflectClassFinder classFinder = ((ResolverComponents) detailBindings.components).classFinder;
                    ClassId ownerId = ClassIdLookup.classIdOf(owner);
                    // The owner must have a ClassId, or this check fails before any nested id can
                    // be built.
                    Checks.checkNotNull(ownerId);
                    ClassId classId = ownerId.createNested(name);
                    // getClass() here throws NullPointerException if the finder is null, so it
                    // works as a null check.
                    classFinder.getClass();
                    FqName packageFqName = classId.getPackageFqName();
                    Checks.checkExpression(packageFqName, "classId.packageFqName");
                    // Nested names use '$' in binary form. For example, package com.x with
                    // relative name Outer.Inner gives "com.x.Outer$Inner", and the root package
                    // gives just "Outer$Inner".
                    String relativeName = StringUtils.replaceChar(classId.getRelativeClassName().asString(), '.', '$');
                    String concat = !packageFqName.isRoot() ? packageFqName.asString() + "." + relativeName : relativeName;
                    // The binary name and the finder's class loader go to Y_2.X. A null result
                    // leaves javaClass, and so the descriptor, null.
                    Class cls = com.google.android.gms.internal.auth.Y_2.X(classFinder.classLoader, concat);
                    ReflectJavaClass javaClass = cls != null ? new ReflectJavaClass(cls) : null;
                    if (javaClass != null) {
                        // The descriptor is built against this scope's bindings with the scope's
                        // owner as container.
                        LazyJavaClassDescriptor classDescriptor = new LazyJavaClassDescriptor(detailBindings, owner, javaClass, null);
                        ((JavaClassesTracker) ((ResolverComponents) detailBindings.components).javaClassesTracker).getClass();
                        resolveDescriptor = classDescriptor;
                    }
                } else if (((Set) memberScope.generatedNestedClassNames.invoke()).contains(name)) {
                    DetailBindings detailBindings2 = (DetailBindings) context;
                    // Collects whatever the synthetic parts provider generates for this name, so
                    // the count can be checked after the call.
                    ListBuilder generated = new ListBuilder();
                    ((SyntheticParts) ((ResolverComponents) detailBindings2.components).syntheticPartsProvider).generateNestedClass(detailBindings2, owner, name, generated);
                    BuiltList classes = com.google.android.gms.internal.auth.Y_2.a(generated);
                    // Zero classes resolves to null, one is returned, and two or more throw. Two
                    // generators adding the same name is treated as an error rather than picking
                    // one.
                    int count = classes.count();
                    if (count != 0) {
                        if (count != 1) {
                            throw new IllegalStateException(("Multiple classes with same name are generated: " + classes).toString());
                        }
                        resolveDescriptor = (ClassDescriptor) CollectionFunctions.single(classes);
                    }
                } else {
                    // The enum entry index maps entry names to their reflected fields. A name
                    // absent from it yields null.
                    ReflectJavaField entryField = (ReflectJavaField) ((Map) memberScope.enumEntryIndex.invoke()).get(name);
                    if (entryField != null) {
                        DetailBindings detailBindings4 = (DetailBindings) context;
                        StorageManager storageManager = detailBindings4.storageManager();
                        // Wraps the scope's entry function, id 2, in a lock-based lazy value, so
                        // it is computed once under the manager's lock and shared by the entry
                        // descriptor.
                        MemberScopeFunction entriesFunction = new MemberScopeFunction(memberScope, 2);
                        // The cast assumes the bindings always use a lock-based storage manager.
                        // Any other kind throws ClassCastException here.
                        LockBasedStorageManager lockBasedManager = (LockBasedStorageManager) storageManager;
                        lockBasedManager.getClass();
                        LockBasedLazyValue entryNames = new LockBasedLazyValue(lockBasedManager, entriesFunction);
                        StorageManager storageManager2 = detailBindings4.storageManager();
                        // Annotations and source element come from the entry field itself, so each
                        // entry descriptor reflects its own field.
                        LazyAnnotations annotations = AnnotationSupport.annotationsOf(detailBindings4, entryField);
                        SourceElementImpl source = ((SourceElementFactory) ((ResolverComponents) detailBindings4.components).sourceElementFactory).source(entryField);
                        resolveDescriptor = EnumEntryDescriptor.create(storageManager2, memberScope.ownerDescriptor, name, entryNames, annotations, source);
                    }
                }
                return resolveDescriptor;
            default:
                Checks.checkParameter(name, "name");
                // Default branch. The receiver holds entry protos keyed by name plus a shared
                // stored value of entry names.
                EnumEntryIndex entryIndex = (EnumEntryIndex) receiver;
                EnumEntryProto entryProto = (EnumEntryProto) ((Map) entryIndex.entriesByName).get(name);
                // Names without a proto resolve to null. For a name with one, annotations are
                // loaded lazily through a LoaderLambda of kind 15 bound to the class and this
                // proto, and the source is SourceElement.NONE.
                if (entryProto != null) {
                    DeserializedClass deserializedClass = (DeserializedClass) context;
                    resolveDescriptor = EnumEntryDescriptor.create(deserializedClass.context.storageManager(), deserializedClass, name, (StoredValue) entryIndex.entryNames,
                            new DeserializedAnnotations(deserializedClass.context.storageManager(), new LoaderLambda(deserializedClass, 15, entryProto)), SourceElement.NONE);
                }
                return resolveDescriptor;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Bodies that only perform side effects break out of the switch and reach the final return
        // of this unit marker.
        UnitValue unit = UnitValue.INSTANCE;
        int switchId = this.switchId;
        int flag = 0;
        Map.Entry entry = null;
        Object result = null;
        Object context = this.context;
        Object receiver = this.receiver;
        // switchId selects which of the merged lambda bodies runs.
        switch (switchId) {
            case 0:
                ((F_2) receiver).k(((UnaryFunction) context).invoke(obj));
                break;
            case 1:
                // Configures navigation options for the receiver destination, using the controller
                // held in context.
                OptionsBuilder optionsBuilder = (OptionsBuilder) obj;
                Checks.checkParameter(optionsBuilder, "$this$navOptions");
                NavOptionLambda animSetup = NavOptionLambda.ANIM_SETUP;
                AnimSpec animSpec = new AnimSpec();
                // The animation spec is filled by the shared setup lambda before being copied. Pop
                // animations are set to -1, so only enter and exit come from the spec.
                animSetup.invoke(animSpec);
                int enter = animSpec.enter;
                AnimOptions anim = optionsBuilder.anim;
                anim.enter = enter;
                anim.exit = animSpec.exit;
                anim.popEnter = -1;
                anim.popExit = -1;
                Destination destination = (Destination) receiver;
                // Only graph destinations get pop-up handling. Any other destination returns with
                // the animations alone.
                if (destination instanceof Graph) {
                    int companionId = Destination.COMPANION_ID;
                    Checks.checkParameter(destination, "<this>");
                    // The hierarchy is a lazy sequence seeded with this destination and stepped by
                    // the parent lambda, so it is walked only as far as the loop needs.
                    LazySequence hierarchy = SequenceBuilders.generate(destination, NavOptionLambda.PARENT_STEP);
                    Controller controller = (Controller) context;
                    Iterator it = hierarchy.iterator();
                    // Stops as soon as an element equals the parent of the controller's current
                    // destination, in which case no popUpTo is set. Only an exhausted sequence
                    // configures popUpTo.
                    while (true) {
                        if (!it.hasNext()) {
                            // No destination in the hierarchy is the current parent: pop up to the start destination.
                            int graphCompanionId = Graph.COMPANION_ID;
                            // The start destination is searched from the controller's whole graph,
                            // not from the receiver.
                            int startId = GraphSearch.findStartDestination(controller.graph()).id;
                            NavOptionLambda popUpToSetup = NavOptionLambda.POP_UP_TO_SETUP;
                            optionsBuilder.popUpToId = startId;
                            PopUpToOptions popUpTo = new PopUpToOptions();
                            popUpToSetup.invoke(popUpTo);
                            // Inclusive comes from the options filled by the shared setup lambda,
                            // and popUpToId is set before it.
                            optionsBuilder.inclusive = popUpTo.inclusive;
                            return unit;
                        }
                        Destination next = (Destination) it.next();
                        // The current destination is read again on each step. A null current
                        // compares against null, which matches only a null element.
                        Destination current = controller.currentDestination();
                        if (Checks.areEqual(next, current != null ? current.parent : null)) {
                            break;
                        }
                    }
                }
                return unit;
            case 4:
                File file = (File) obj;
                Checks.checkParameter(file, "pdfFile");
                // Builds the path strategy for the receiver fragment under the provider authority.
                // Its roots map root names to directories.
                RootPathStrategy pathStrategy = FileProvider.c(((DetailFragmentV2) receiver).T(), 0, "com.evlera.BillCalculator3.provider");
                try {
                    // Canonical resolution can throw IOException, which the catch below rethrows
                    // as IllegalArgumentException naming the file.
                    String canonicalPath = file.getCanonicalPath();
                    Set<Map.Entry> entrySet = (Set<Map.Entry>) pathStrategy.roots.entrySet();
                    // Keeps the configured root with the longest path that contains the file.
                    for (Map.Entry rootEntry : entrySet) {
                        String path = ((File) rootEntry.getValue()).getPath();
                        // When the root does not contain the file, or a longer-or-equal best
                        // already exists, rootEntry is replaced by the current best. For example,
                        // roots /data/files and /data/files/pdf with file /data/files/pdf/a.pdf
                        // end on the second root, whose 15-character path beats 11.
                        if (!RootPathStrategy.belongsToRoot(canonicalPath, path) || (result != null && path.length() <= ((File) entry.getValue()).getPath().length())) {
                            rootEntry = entry;
                        }
                        result = rootEntry;
                        // entry always mirrors result, so the length comparison above reads the
                        // current best. Before any match both are null.
                        entry = (Map.Entry) result;
                    }
                    // A file outside every configured root cannot be shared and is rejected with
                    // its path.
                    if (result == null) {
                        throw new IllegalArgumentException(Strings.concat("Failed to find configured root that contains ", canonicalPath));
                    }
                    String rootPath = ((File) entry.getValue()).getPath();
                    // Strips the root prefix. Root /data/files leaves "pdf/a.pdf" from
                    // /data/files/pdf/a.pdf by also skipping the separator, while a root ending in
                    // "/" already consumes it.
                    if (!rootPath.endsWith("/")) {
                        canonicalPath = canonicalPath.substring(rootPath.length() + 1);
                    } else {
                        canonicalPath = canonicalPath.substring(rootPath.length());
                    }
                    // The path is the encoded root name, a slash, then the relative path encoded
                    // with "/" kept, so directory separators survive and other special characters
                    // are escaped.
                    Uri uri = new Uri.Builder().scheme("content").authority(pathStrategy.authority).encodedPath(Uri.encode((String) entry.getKey()) + "/" + Uri.encode(canonicalPath, "/")).build();
                    UnaryFunction callback = (UnaryFunction) context;
                    Checks.checkNotNull(uri);
                    // The callback receives the Uri only after it is built in full. Any failure
                    // above throws instead of calling it.
                    callback.invoke(uri);
                    break;
                } catch (IOException unused) {
                    throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                }
            case 5:
                List list = (List) obj;
                // Fills a dropdown from the received list, using the context fragment to create
                // the adapter.
                DropdownBinding binding = (DropdownBinding) receiver;
                ((TextInputLayout) binding.inputLayout).setEndIconMode(!list.isEmpty() ? 3 : flag);
                ((AutoCompleteTextView) binding.dropdown).setAdapter(new ArrayAdapter(((HostFragment) context).T(), android.R.layout.simple_list_item_1, list));
                break;
            case 6:
                // Receives a date picker selection in milliseconds. The receiver tag decides which
                // search bound it sets.
                Long selection = (Long) obj;
                Checks.checkNotNull(selection);
                DateFormatter dateFormatter = new DateFormatter(selection.longValue());
                String tag = (String) receiver;
                // Only the exact from-picker tag sets dateFrom. Every other tag, including null,
                // sets dateTo.
                if (Checks.areEqual(tag, "TAG_DATE_FROM_PICKER")) {
                    int defaultIndex = SearchFragmentV2.DEFAULT_INDEX;
                    ((SearchFragmentV2) context).getSearchViewModel().dateFrom.i(dateFormatter);
                } else {
                    int defaultIndex = SearchFragmentV2.DEFAULT_INDEX;
                    ((SearchFragmentV2) context).getSearchViewModel().dateTo.i(dateFormatter);
                }
                break;
            case 7:
                // The argument is only checked for null. The member actually adapted is the one
                // captured in context.
                Checks.checkParameter((MemberRef) obj, "it");
                try {
                    ((MemberAdapter) receiver).getClass();
                    ((MemberAdapter) receiver).getClass();
                    Member member = ((MemberRef) context).member();
                    Checks.checkExpression(member, "m.member");
                    Class<?> declaringClass = member.getDeclaringClass();
                    Checks.checkExpression(declaringClass, "m.member.declaringClass");
                    // Members of unsupported declaring classes yield null without being adapted.
                    if (ClassChecks.isSupported(declaringClass)) {
                        // Dispatch is by the concrete kind of reference. A MemberRef that is none
                        // of the three kinds leaves result null.
                        if (context instanceof ConstructorRef) {
                            result = MemberAdapter.adaptConstructor((MemberAdapter) receiver, (ConstructorRef) context);
                        } else if (context instanceof FieldRef) {
                            result = MemberAdapter.adaptField((MemberAdapter) receiver, (FieldRef) context);
                        } else if (context instanceof MethodRef) {
                            result = MemberAdapter.adaptMethod((MemberAdapter) receiver, (MethodRef) context);
                        }
                    }
                } catch (UnsupportedOperationException unused_2) {
                }
                return result;
            case 8:
                Checks.checkParameter((ParameterRef) obj, "it");
                ((MemberAdapter) receiver).getClass();
                ((ParameterRef) (AnnotatedRef) context).getClass();
                throw null;
            case 9:
                // Collects accessors for a property by name.
                Name accessorName = (Name) obj;
                Checks.checkParameter(accessorName, "accessorName");
                Descriptor descriptor = (PropertyDescriptor) receiver;
                // If the requested name is the property's own name, the property is handled
                // through Y_2.C and no scope lookup runs.
                if (Checks.areEqual(descriptor.getName(), accessorName)) {
                    return com.google.android.gms.internal.auth.Y_2.C(descriptor);
                }
                LazyClassMemberScope scope = (LazyClassMemberScope) context;
                // Otherwise the result lists member accessors first, then synthetic ones from the
                // same scope.
                ArrayList accessors = LazyClassMemberScope.syntheticAccessors(scope, accessorName);
                return CollectionFunctions.plus(LazyClassMemberScope.memberAccessors(scope, accessorName), accessors);
            case 10:
                // The receiver must be a lazy class member scope and the context its bindings for
                // the nested-class branch.
                return resolveDescriptor((Name) obj);
            case 11:
                // Resolves a top-level class in the receiver package. It tries compiled Kotlin
                // metadata first and falls back to a Java class descriptor.
                ClassLookupRequest request = (ClassLookupRequest) obj;
                Checks.checkParameter(request, "request");
                LazyPackageScope packageScope = (LazyPackageScope) receiver;
                // The class id joins this package's name with the requested short name.
                ClassId classId = new ClassId(packageScope.packageFragment.fqName, request.name);
                DetailBindings scopeBindings = packageScope.context;
                JavaClass javaClass = request.javaClass;
                KotlinClassResult classResult;
                // With a Java class already known, the Kotlin class is found through its fully
                // qualified name on the finder's class loader. Without one, the finder searches by
                // the class id.
                if (javaClass != null) {
                    KotlinClassFinder finder = ((ResolverComponents) ((DetailBindings) context).components).kotlinClassFinder;
                    Checks.checkParameter(((ResolverComponents) scopeBindings.components).deserializedResolver.components().configuration, "<this>");
                    MetadataVersion metadataVersion = MetadataVersion.CURRENT;
                    ReflectKotlinClassFinder reflectFinder = (ReflectKotlinClassFinder) finder;
                    reflectFinder.getClass();
                    Checks.checkParameter(metadataVersion, "jvmMetadataVersion");
                    Class cls = com.google.android.gms.internal.auth.Y_2.X(reflectFinder.classLoader, ((ReflectJavaClass) javaClass).fqName().asString());
                    if (cls != null) {
                        // ReflectClassCreation may decline the class, and then classResult stays
                        // null as if nothing were found.
                        ReflectKotlinClass kotlinClass = ReflectClassCreation.create(cls);
                        classResult = kotlinClass != null ? new KotlinClassResult(kotlinClass) : null;
                    } else {
                        classResult = null;
                    }
                } else {
                    KotlinClassFinder finder = ((ResolverComponents) ((DetailBindings) context).components).kotlinClassFinder;
                    Checks.checkParameter(((ResolverComponents) scopeBindings.components).deserializedResolver.components().configuration, "<this>");
                    MetadataVersion metadataVersion = MetadataVersion.CURRENT;
                    classResult = ((ReflectKotlinClassFinder) finder).findKotlinClass(classId, metadataVersion);
                }
                KotlinBinaryClass binaryClass = classResult != null ? classResult.kotlinClass : null;
                ClassId binaryClassId = binaryClass != null ? ReflectClassIds.classId(((ReflectKotlinClass) binaryClass).klass) : null;
                // Only top-level, non-local classes are looked up here.
                if (binaryClassId == null || binaryClassId.relativeName.parent().isRoot() && !binaryClassId.local) {
                    // Starts as missing. Only a CLASS header whose data reads and deserializes
                    // turns it into found, and any other header kind marks it skipped.
                    LookupOutcome outcome = LookupMissing.INSTANCE;
                    if (binaryClass != null) {
                        ReflectKotlinClass reflectClass = (ReflectKotlinClass) binaryClass;
                        // Non-class headers, such as file facades, are skipped, so they also block
                        // the Java fallback and return null.
                        if ((HeaderKind) reflectClass.header.kind == HeaderKind.CLASS) {
                            DeserializedResolver resolver = ((ResolverComponents) scopeBindings.components).deserializedResolver;
                            resolver.getClass();
                            ClassData classData = resolver.readClassData(binaryClass);
                            ClassDescriptor found;
                            if (classData == null) {
                                found = null;
                            } else {
                                DeserializationComponents deserializationComponents = resolver.components();
                                ClassId reflectClassId = ReflectClassIds.classId(reflectClass.klass);
                                found = deserializationComponents.classDeserializer.deserialize(reflectClassId, classData);
                            }
                            if (found != null) {
                                outcome = new LookupFound(found);
                            }
                        } else {
                            outcome = LookupSkipped.INSTANCE;
                        }
                    }
                    // Found returns the deserialized descriptor, and skipped returns null. An
                    // outcome that is none of the three types throws.
                    if (outcome instanceof LookupFound) {
                        result = ((LookupFound) outcome).descriptor;
                    } else if (!(outcome instanceof LookupSkipped)) {
                        if (!(outcome instanceof LookupMissing)) {
                            throw new androidx.fragment.app.y_2((Object) null);
                        }
                        // Only missing reaches the Java fallback. The class is loaded from the
                        // binary name, for example "a.b.Outer$Inner", or "Outer" in the root
                        // package.
                        if (javaClass == null) {
                            ReflectClassFinder classFinder = ((ResolverComponents) ((DetailBindings) context).components).classFinder;
                            classFinder.getClass();
                            FqName packageFqName = classId.getPackageFqName();
                            Checks.checkExpression(packageFqName, "classId.packageFqName");
                            String relativeName = StringUtils.replaceChar(classId.getRelativeClassName().asString(), '.', '$');
                            String concat = !packageFqName.isRoot() ? packageFqName.asString() + "." + relativeName : relativeName;
                            Class foundClass = com.google.android.gms.internal.auth.Y_2.X(classFinder.classLoader, concat);
                            javaClass = foundClass != null ? new ReflectJavaClass(foundClass) : null;
                        }
                        FqName javaFqName = javaClass != null ? ((ReflectJavaClass) javaClass).fqName() : null;
                        // The Java class is accepted only if its parent name equals this package,
                        // so a class reached through another package does not get a descriptor
                        // here.
                        if (javaFqName != null && !javaFqName.isRoot()) {
                            FqName parentFqName = javaFqName.parent();
                            PackageFragment packageFragment = packageScope.packageFragment;
                            if (Checks.areEqual(parentFqName, packageFragment.fqName)) {
                                DetailBindings classBindings = (DetailBindings) context;
                                LazyJavaClassDescriptor javaDescriptor = new LazyJavaClassDescriptor(classBindings, packageFragment, javaClass, null);
                                ((JavaClassesTracker) ((ResolverComponents) classBindings.components).javaClassesTracker).getClass();
                                result = javaDescriptor;
                            }
                        }
                    }
                }
                return result;
            case 12:
                // Looks up type qualifiers for a type index. An explicit per-index map wins, then
                // the default array, then NONE.
                int intValue = ((Number) obj).intValue();
                QualifierMap qualifierMap = (QualifierMap) receiver;
                TypeQualifiers qualifiers = null;
                if (qualifierMap != null) {
                    Map byIndex = qualifierMap.byIndex;
                    if (byIndex != null) {
                        // The int is boxed to an Integer key, so the map must be keyed by Integer.
                        qualifiers = (TypeQualifiers) byIndex.get(intValue);
                    }
                    if (qualifiers != null) {
                        return qualifiers;
                    }
                }
                TypeQualifiers[] qualifierArray = (TypeQualifiers[]) context;
                // Both bounds are checked. With a two-element array, index 1 returns the second
                // entry, while index 2 or -1 returns NONE.
                if (intValue >= 0) {
                    Checks.checkParameter(qualifierArray, "<this>");
                    if (intValue <= qualifierArray.length - 1) {
                        return qualifierArray[intValue];
                    }
                }
                return TypeQualifiers.NONE;
            case 13:
                // Returns a Boolean telling whether the annotation in the argument applies to this
                // type's nullability.
                Checks.checkParameter(obj, "$this$extractNullability");
                d0_2 manager = (d0_2) receiver;
                TypeMarker kotlinType = ((TypeAndQualifiers) context).type;
                manager.getClass();
                AnnotationDescriptor type = (AnnotationDescriptor) obj;
                if (type instanceof ExternalAnnotation) {
                    // This cast has no effect on the result.
                    ExternalAnnotation externalAnnotation = (ExternalAnnotation) type;
                }
                boolean isJavaAnnotation = type instanceof LazyJavaAnnotation;
                Object managerBindings = manager.d;
                if (isJavaAnnotation) {
                    ((ResolverComponents) ((DetailBindings) managerBindings).components).settings.getClass();
                    // A type-use Java annotation, or any Java annotation while the manager's e
                    // field equals TYPE_PARAMETER_BOUNDS, qualifies at once.
                    if (((LazyJavaAnnotation) type).typeUseAnnotation || (TypeUsage) manager.e == TypeUsage.TYPE_PARAMETER_BOUNDS) {
                        flag = 1;
                        return flag != 0;
                    }
                }
                // Otherwise only built-in classifiers are checked further. A null type or a
                // non-built-in classifier returns false.
                if (kotlinType != null) {
                    ResolvedType resolvedType = (ResolvedType) kotlinType;
                    Name builtinsName = BuiltInChecks.SPECIAL_NAME;
                    Classifier classifier = resolvedType.typeConstructor().classifier();
                    if (classifier != null && BuiltInChecks.builtinKind(classifier) != null) {
                        AnnotationTypeQualifierResolver resolver = manager.c();
                        resolver.getClass();
                        // Reads the annotation's target argument. It qualifies only if one of the
                        // enum entry names listed there is exactly "TYPE", and an absent or empty
                        // target returns false.
                        Object targetArgument = resolver.argumentValue(type, KnownNames.targetAnnotation);
                        if (targetArgument != null) {
                            ArrayList targetNames = resolver.enumEntryNames(targetArgument, false);
                            if (!targetNames.isEmpty()) {
                                Iterator targetIterator = targetNames.iterator();
                                while (targetIterator.hasNext()) {
                                    String targetName = (String) targetIterator.next();
                                    HashMap targetsByName = AnnotationTargets.BY_NAME;
                                    if (Checks.areEqual(targetName, "TYPE")) {
                                        ((ResolverComponents) ((DetailBindings) managerBindings).components).settings.getClass();
                                        flag = 1;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                return flag != 0;
            case 14:
                // Expands one type into entries for its type arguments, each paired with its type
                // parameter and combined qualifiers. It returns null when no expansion applies.
                TypeAndQualifiers typeAndQualifiers = (TypeAndQualifiers) obj;
                Checks.checkParameter(typeAndQualifiers, "it");
                d0_2 manager2 = (d0_2) receiver;
                boolean skipExcluded = manager2.b;
                TypeMarker elementType = typeAndQualifiers.type;
                // The exclusion check runs only when the manager's b flag is set. A null type, or
                // an excluded one under that flag, returns null.
                if ((!skipExcluded || elementType == null || !((TypeSystemContext) context).isExcluded(elementType)) && elementType != null) {
                    TypeSystemContext typeSystem = (TypeSystemContext) context;
                    TypeConstructor typeConstructor = typeSystem.typeConstructorOf(elementType);
                    // Types without a constructor also return null, not an empty list.
                    if (typeConstructor != null) {
                        Iterable parameters = typeSystem.parameters(typeConstructor);
                        Iterable arguments = typeSystem.arguments(elementType);
                        Iterator parameterIterator = parameters.iterator();
                        Iterator argumentIterator = arguments.iterator();
                        // The minimum size only sets the list's initial capacity. The loop itself
                        // stops at the shorter sequence, so 2 parameters with 1 argument give one
                        // entry.
                        int min = Math.min(IterableFunctions.sizeOrDefault(parameters), IterableFunctions.sizeOrDefault(arguments));
                        ArrayList arrayList = new ArrayList<>(min);
                        // Pairs each type parameter with its argument.
                        while (parameterIterator.hasNext() && argumentIterator.hasNext()) {
                            Object parameter = parameterIterator.next();
                            TypeProjection projection = (TypeProjection) argumentIterator.next();
                            TypeParameterMarker typeParameter = (TypeParameterMarker) parameter;
                            boolean isStar = typeSystem.isStarProjection(projection);
                            Qualifiers qualifiers2 = typeAndQualifiers.qualifiers;
                            TypeAndQualifiers argumentEntry;
                            // A star projection has no concrete type, so its entry carries a null
                            // type and the outer qualifiers unchanged.
                            if (isStar) {
                                argumentEntry = new TypeAndQualifiers(null, qualifiers2, typeParameter);
                            } else {
                                ResolvedType projectedType = typeSystem.projectedType(projection);
                                QualifierComputation computation = manager2.c();
                                Checks.checkParameter(projectedType, "<this>");
                                // Otherwise the outer qualifiers are combined with the projected
                                // type's own annotations, so inner annotations can refine what the
                                // outer type declared.
                                Qualifiers combined = computation.extract(qualifiers2, projectedType.annotations());
                                argumentEntry = new TypeAndQualifiers(projectedType, combined, typeParameter);
                            }
                            arrayList.add(argumentEntry);
                        }
                        result = arrayList;
                    }
                }
                return result;
            case 15:
                return resolveDescriptor((Name) obj);
            default:
                // Releases the mutex; context is the expected owner, or null for any owner.
                Throwable cause = (Throwable) obj;
                SemaphoreBase semaphore = (MutexImpl) receiver;
                while (true) {
                    semaphore.getClass();
                    // Available permits mean the mutex is not held, so the loop exits and the
                    // error below is thrown.
                    if (Math.max(SemaphoreBase.PERMITS.get(semaphore), 0) != 0) {
                        break;
                    }
                    AtomicReferenceFieldUpdater ownerUpdater = MutexImpl.OWNER;
                    Object owner = ownerUpdater.get(semaphore);
                    com.google.android.gms.common.internal.v_2 noOwner = MutexMarkers.NO_OWNER;
                    // While the permits show it held but the owner is not yet set, the loop
                    // re-reads until an owner appears or permits become available.
                    if (owner != noOwner) {
                        // A non-null expected owner that differs from the real one throws. Null
                        // skips the check and releases for any owner.
                        if (owner != context && context != null) {
                            throw new IllegalStateException(("This mutex is locked by " + owner + ", but " + context + " is expected").toString());
                        }
                        do {
                            // The owner is cleared before the permit is released, so a new
                            // acquirer never sees a stale owner. A failed CAS retries while the
                            // owner is unchanged, and otherwise the outer loop re-checks from the
                            // start.
                            if (ownerUpdater.compareAndSet(semaphore, owner, noOwner)) {
                                semaphore.release();
                                return unit;
                            }
                        } while (ownerUpdater.get(semaphore) == owner);
                    }
                }
                // Reached only when permits show the mutex free, so unlocking twice throws here.
                throw new IllegalStateException("This mutex is not locked".toString());
        }
        // Shared exit for the side-effect bodies (ids 0, 4, 5 and 6), which return the unit
        // marker.
        return unit;
    }
}
