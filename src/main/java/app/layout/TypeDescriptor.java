/*
 * Describes a type and its indexed elements: getElementIndex maps a name to the index that the
 * per-element annotation, descriptor, name and mark lookups take.
 */
package app.layout;

import style.StyleBase;

import java.util.List;

public interface TypeDescriptor {
    List getAnnotations();

    List getElementAnnotations(int index);

    TypeDescriptor getElementDescriptor(int index);

    int getElementIndex(String name);

    String getElementName(int index);

    StyleBase getKind();

    int getType();

    String getTypeName();

    boolean isElementMarked(int index);

    boolean isInline();

    boolean isNullable();
}
