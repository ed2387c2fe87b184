/*
 * Copies a model's public non-static fields into a Parcel and back by reflection, for models such
 * as MatchScore whose parcel methods delegate here. write and read both walk getFields of the
 * object's class and handle the same four field types, so a read lines up with its write only when
 * both walks see the same fields in the same order. Fields of any other type are skipped on both
 * sides and are not carried.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes a scoring model's public fields (ints, booleans, Strings and the models it holds) to a parcel and
 * reads them back in the same order, so the screens can hand the models to each other in extras.
 */
final class ModelParcel {
    /**
     * Only static helpers; the class cannot be instantiated.
     */
    private ModelParcel() {
    }

    static void write(Object model, Parcel parcel, int flags) {
        try {
            for (Field field : model.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (field.getType() == int.class) {
                    parcel.writeInt(field.getInt(model));
                } else if (field.getType() == boolean.class) {
                    // Parcel has no boolean write here, so true goes as 1 and false as 0, and read
                    // turns the int back with a test for 1.
                    parcel.writeInt(field.getBoolean(model) ? 1 : 0);
                } else if (field.getType() == String.class) {
                    parcel.writeString((String) field.get(model));
                } else if (Parcelable.class.isAssignableFrom(field.getType())) {
                    // A nested model is written with its own parcel logic, and read uses the
                    // declared field type's class loader to rebuild it.
                    parcel.writeParcelable((Parcelable) field.get(model), flags);
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped as unchecked, so a field that cannot be accessed surfaces as a crash instead
            // of a silently short parcel.
            throw new IllegalStateException(e);
        }
    }

    static void read(Object model, Parcel parcel) {
        try {
            for (Field field : model.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (field.getType() == int.class) {
                    field.setInt(model, parcel.readInt());
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(model, parcel.readInt() == 1);
                } else if (field.getType() == String.class) {
                    field.set(model, parcel.readString());
                } else if (Parcelable.class.isAssignableFrom(field.getType())) {
                    field.set(model, parcel.readParcelable(field.getType().getClassLoader()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
