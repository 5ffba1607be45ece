/*
 * Turns a PropertyDescriptor into its getter Method as a Hamcrest Condition step, so a later step
 * can invoke it. apply only delegates to the static matchReadProperty, which can also be called
 * directly with a descriptor and a description.
 */
package app.garvevan;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.hamcrest.Condition;
import org.hamcrest.Description;

public final class ReadablePropertyMatcher implements Condition.Step<PropertyDescriptor, Method> {
    public static Condition<Method> matchReadProperty(PropertyDescriptor propertyDescriptor, Description description) {
        Method readMethod = propertyDescriptor.getReadMethod();
        // A write-only property has no read method, so the chain stops as not matched; for a
        // property named age the description gets: property "age" is not readable.
        if (readMethod == null) {
            description.appendText("property \"" + propertyDescriptor.getName() + "\" is not readable");
            Condition<Method> notMatched = Condition.notMatched();
            return notMatched;
        }
        Condition<Method> matched = Condition.matched(readMethod, description);
        return matched;
    }

    @Override // org.hamcrest.Condition.Step
    public final Condition<Method> apply(PropertyDescriptor propertyDescriptor, Description description) {
        return matchReadProperty(propertyDescriptor, description);
    }
}
