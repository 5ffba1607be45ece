/*
 * Reads a bean property as one step in a Hamcrest Condition chain: it invokes the given getter on
 * the bean fixed at construction, with no arguments, and passes the returned value on with the
 * same description.
 */
package app.garvevan;

import java.lang.reflect.Method;

import org.hamcrest.Condition;
import org.hamcrest.Description;
import org.hamcrest.beans.PropertyUtil;

public final class PropertyReader implements Condition.Step<Method, Object> {
    public final Object bean;

    public PropertyReader(Object obj) {
        this.bean = obj;
    }

    @Override // org.hamcrest.Condition.Step
    public final Condition<Object> apply(Method method, Description description) {
        try {
            Condition<Object> matched = Condition.matched(method.invoke(this.bean, PropertyUtil.NO_ARGUMENTS), description);
            return matched;
        } catch (Exception e) {
            // Any failure from invoke ends the chain as not matched, with the exception's message
            // appended to the description.
            description.appendText(e.getMessage());
            Condition<Object> notMatched = Condition.notMatched();
            return notMatched;
        }
    }
}
