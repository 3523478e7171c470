/*
 * Holds state for one of three unrelated roles, chosen by the constructor, in five untyped fields:
 * chip selection (c maps ids to chips and d is the set of checked ids), a Uri-based store that l
 * and m pass to new b0_2 entries, and a type-qualifier context used to resolve nullability. Most
 * instance methods cast the fields to the types of one role, so calling them on an instance built
 * for another role throws ClassCastException. Methods a and k keep d and each chip's checked state
 * in step, h reads the single selection, and i reports it. Method j flattens a TypeNode tree
 * through b, while d and g derive nullability from type bounds.
 */
package com.google.android.gms.internal.auth;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import adapters.CheckedStateAdapter;
import kotlin.jvm.internal.Intrinsics;
import components.ResolverComponents;
import descriptors.ClassBase;
import descriptors.ClassifierBase;
import format.CurrencyFormat;
import lazy.LazyValue;
import listeners.CheckedStateListener;
import markers.ParameterMarker;
import markers.TypeMarker;
import names.QualifiedName;
import naming.DescriptorNames;
import nullability.NullabilityKind;
import nullability.QualifierWithStatus;
import nullability.TypeNode;
import owners.TypeOwner;
import parameters.LazyParameter;
import placeholders.PlaceholderType;
import qualifiers.QualifierContext;
import qualifiers.QualifierExtender;
import qualifiers.QualifierResolver;
import qualifiers.QualifierSource;
import runtime.Casts;
import selection.SelectionCallback;
import shared.DetailBindings;
import types.FlexibleTypeBase;
import types.SimpleTypeBase;
import types.TypeBase;
import types.TypeDefaults;
import typesystem.SimpleTypeSystem;
import widget.CheckableChip;

public final class d0_2
{

    /**
     * Checked-id set, empty string, or DetailBindings container context, depending on the
     * constructor.
     */
    public final Object d;
    /**
     * Id-to-chip map, Uri, or TypeOwner, depending on the constructor.
     */
    public final Object c;
    public boolean b;
    /**
     * SelectionCallback read by i in chip mode, an empty string in Uri mode, or the
     * QualifierSource in type mode.
     */
    public Object e;
    /**
     * In chip mode, h returns a selection only while a is true.
     */
    public boolean a;

    public d0_2()
    {
        c = new HashMap();
        d = new HashSet();
    }

    public d0_2(Uri uri, boolean firstFlag, boolean secondFlag)
    {
        c = uri;
        d = "";
        e = "";
        a = firstFlag;
        b = secondFlag;
    }

    /**
     * A null containerContext throws at once, because c() and j() later dereference it.
     */
    public d0_2(TypeOwner typeOwner, boolean firstFlag, DetailBindings containerContext, QualifierSource qualifierSource, boolean secondFlag)
    {
        Intrinsics.checkNotNullParameter(containerContext, "containerContext");
        c = typeOwner;
        a = firstFlag;
        d = containerContext;
        e = qualifierSource;
        b = secondFlag;
    }

    /**
     * Recursively collects a node and all of its descendants into the result list.
     *
     * @param root     the starting node
     * @param result   the list to which all visited nodes will be added
     * @param children a function that defines how to retrieve the children of a given node
     */
    public static void b(Object root, ArrayList result, androidx.lifecycle.e0_2 children) {
        // Walks the tree depth-first and adds each node before its children. Example: for R with
        // children [A, B], where A has child C, the list becomes [R, A, C, B]. A null child
        // iterable marks a leaf, and recursion depth equals tree depth.
        result.add(root);
        Iterable<Object> childResults = (Iterable<Object>) children.t(root);
        if (childResults != null) {
            for (Object child : childResults) {
                b(child, result, children);
            }
        }
    }

    public final QualifierResolver c()
    {
        // Works only on an instance built with the DetailBindings constructor.
        return ((ResolverComponents)((DetailBindings)d).components).qualifierResolver;
    }

    public final void i()
    {
        // Nothing is reported unless a callback was stored in e and its ChipGroup has a listener.
        SelectionCallback callback = (SelectionCallback)e;
        if(callback != null)
        {
            new HashSet((Set)d);
            ChipGroup chipgroup = (ChipGroup)callback.group;
            CheckedStateListener listener = chipgroup.n;
            if(listener != null)
            {
                chipgroup.o.e(chipgroup);
                CheckedStateAdapter adapter = (CheckedStateAdapter)listener;
                if(((ChipGroup)adapter.chipGroup).o.a)
                {
                    Casts.ensureType(adapter.target);
                    // The single-selection listener is told which chip is checked now.
                    ((ChipGroup.OnCheckedChangeListener)adapter.target).onCheckedChanged((ChipGroup)adapter.chipGroup,
                            ((ChipGroup)adapter.chipGroup).getCheckedChipId());
                }
            }
        }
    }

    /**
     * Wraps the value as Long with kind 0, while m wraps a Boolean with kind 1.
     */
    public final void l(long value, String key) {
        new b0_2(this, key, Long.valueOf(value), 0);
    }

    public final b0_2 m(String key, boolean value) {
        return new b0_2(this, key, Boolean.valueOf(value), 1);
    }

    /**
     * Returns null unless the parameter is a LazyParameter with at least one bound, not every
     * bound is an error type, and some bound is either already qualified by g or convertible by
     * Y_2.p.
     */
    public static QualifierWithStatus d(ParameterMarker parameter) {
        QualifierWithStatus qualifier = null;
        if(parameter instanceof LazyParameter)
        {
            List bounds = CurrencyFormat.bounds(parameter);
            if(!bounds.isEmpty())
            {
                // no qualifier when every bound is an error type
                boolean allErrors = true;
                for(Object bound : bounds)
                {
                    if(!CurrencyFormat.isError((TypeMarker)bound))
                    {
                        allErrors = false;
                        break;
                    }
                }
                if(allErrors)
                    return qualifier;
                boolean anyQualified = false;
                for(Object bound : bounds)
                {
                    if(g((TypeMarker)bound) != null)
                    {
                        anyQualified = true;
                        break;
                    }
                }
                List enhanced;
                // If any bound already has a nullability, the bounds are used unchanged. Otherwise
                // only the Y_2.p conversions that are not null are kept.
                if(anyQualified)
                {
                    enhanced = bounds;
                } else
                {
                    boolean anyConverted = false;
                    for(Object bound : bounds)
                    {
                        Intrinsics.checkNotNullParameter(bound, "<this>");
                        if(Y_2.p((TypeBase)bound) != null)
                        {
                            anyConverted = true;
                            break;
                        }
                    }
                    if(!anyConverted)
                        return qualifier;
                    enhanced = new ArrayList();
                    for(Object bound : bounds)
                    {
                        Intrinsics.checkNotNullParameter(bound, "<this>");
                        TypeBase converted = Y_2.p((TypeBase)bound);
                        if(converted != null)
                        {
                            enhanced.add(converted);
                        }
                    }
                }
                // The result is NULLABLE only when every kept bound is marked nullable. For
                // example, one nullable bound and one non-nullable bound give NOT_NULL.
                NullabilityKind kind = NullabilityKind.NULLABLE;
                for(Object bound : enhanced)
                {
                    if(!CurrencyFormat.isMarkedNullable((TypeMarker)bound))
                    {
                        kind = NullabilityKind.NOT_NULL;
                        break;
                    }
                }
                // The second argument is true exactly when the converted list replaced the
                // original bounds, because the check compares identity.
                qualifier = new QualifierWithStatus(kind, enhanced != bounds);
            }
        }
        return qualifier;
    }

    public final int h()
    {
        int selected;
        // Because a removes the previously selected chip before adding, d holds at most one id
        // while a is true, so next() is unambiguous.
        if (a && !((Set)d).isEmpty())
            selected = ((Integer)((Set)d).iterator().next()).intValue();
        else
            selected = -1;
        return selected;
    }

    /**
     * Returns checked ids in the order their chips appear among the group's children. Checked ids
     * with no matching CheckableChip child are dropped.
     */
    public final ArrayList e(ViewGroup viewgroup)
    {
        Set set = new HashSet((Set)d);
        ArrayList arraylist = new ArrayList();
        for (int index = 0; index < viewgroup.getChildCount(); index++)
        {
            View view = viewgroup.getChildAt(index);
            if ((view instanceof CheckableChip) && set.contains(Integer.valueOf(view.getId())))
                arraylist.add(Integer.valueOf(view.getId()));
        }

        return arraylist;
    }
    /**
     * Returns false when the chip is already checked. If a is false, h gives -1, so no previous
     * chip is unchecked unless c maps -1.
     */
    public final boolean a(CheckableChip chip) {
        int id = chip.getId();
        if (!((Set) this.d).contains(id)) {
            Map map = (Map) this.c;
            CheckableChip chip2 = (CheckableChip) map.get(h());
            if (chip2 != null) {
                // keepLast is false so that the previous selection is removed even though it is
                // the only checked id.
                k(chip2, false);
            }
            boolean add = ((Set) this.d).add(id);
            // setChecked runs only when the chip's state differs from the set.
            if (!chip.isChecked()) {
                chip.setChecked(true);
            }
            return add;
        }
        return false;
    }
    /**
     * Returns true only if the id was in d and was removed.
     */
    public final boolean k(CheckableChip chip, boolean keepLast) {
        Set set = (Set) this.d;
        int id = chip.getId();
        if (set.contains(id)) {
            // With keepLast true, the sole checked chip is checked again instead of removed, so at
            // least one stays selected.
            if (keepLast && ((Set) this.d).size() == 1 && ((Set) this.d).contains(id)) {
                chip.setChecked(true);
                return false;
            }
            boolean remove = ((Set) this.d).remove(id);
            if (chip.isChecked()) {
                chip.setChecked(false);
            }
            return remove;
        }
        return false;
    }

    /**
     * Returns a qualified name only when the type constructor's declaration is a ClassBase. Any
     * other classifier gives null.
     */
    public static QualifiedName f(SimpleTypeBase type) {
        PlaceholderType placeholder = TypeDefaults.placeholder;
        ClassifierBase classifier = type.typeConstructor().declaration();
        ClassBase classDescriptor = null;
        if (classifier instanceof ClassBase) {
            classDescriptor = (ClassBase) classifier;
        }
        if (classDescriptor != null) {
            return DescriptorNames.qualifiedNameOf(classDescriptor);
        }
        return null;
    }
    /**
     * A nullable lower bound gives NULLABLE. A non-nullable lower bound with a nullable upper
     * bound gives null, meaning undetermined. Anything else gives NOT_NULL. A non-flexible type
     * uses the same simple type for both checks, so it never yields null.
     */
    public static NullabilityKind g(TypeMarker type) {
        SimpleTypeBase lower;
        Intrinsics.checkNotNullParameter(type, "<this>");
        FlexibleTypeBase flexible = CurrencyFormat.asFlexible(type);
        if (flexible == null || (lower = CurrencyFormat.lowerBound(flexible)) == null) {
            lower = CurrencyFormat.asSimple(type);
            Intrinsics.checkNotNull(lower);
        }
        if (CurrencyFormat.isNullableType(lower)) {
            return NullabilityKind.NULLABLE;
        }
        SimpleTypeBase upper;
        FlexibleTypeBase flexible2 = CurrencyFormat.asFlexible(type);
        if (flexible2 == null || (upper = CurrencyFormat.upperBound(flexible2)) == null) {
            upper = CurrencyFormat.asSimple(type);
            Intrinsics.checkNotNull(upper);
        }
        if (CurrencyFormat.isNullableType(upper)) {
            return null;
        }
        return NullabilityKind.NOT_NULL;
    }
    /**
     * Extends the lazily built context with the type's own annotations, roots a TypeNode there,
     * and flattens the tree produced by the e0_2 expander. The root node is always the first
     * element.
     */
    public final ArrayList j(TypeMarker type) {
        SimpleTypeSystem expansionContext = SimpleTypeSystem.INSTANCE;
        QualifierContext expandedContext = (QualifierContext) ((LazyValue) ((DetailBindings) this.d).lazyContext).getValue();
        QualifierExtender extender = c();
        Intrinsics.checkNotNullParameter(type, "<this>");
        QualifierContext expandedContext2 = extender.extend(expandedContext, ((TypeBase) type).annotations());
        TypeNode rootNode = new TypeNode(type, expandedContext2, null);

        androidx.lifecycle.e0_2 recursiveExpander = new androidx.lifecycle.e0_2(this, 14, expansionContext);
        ArrayList result = new ArrayList(1);

        b(rootNode, result, recursiveExpander);
        return result;
    }
}
