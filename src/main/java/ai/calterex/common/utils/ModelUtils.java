/*
 * Turns a reflected Java method into a function tool whose parameters form a JSON-schema style
 * object. parseFunction hands each parameter's generic type to property. property recurses through
 * arrays, collections and object fields down to string, boolean, integer, number or enum leaves,
 * and marks every property it finds as required.
 */
package ai.calterex.common.utils;

import ai.calterex.common.domain.client.ModelClient.Property;
import ai.calterex.common.domain.client.ModelClient.ResponseFormatType;
import ai.calterex.common.domain.client.ModelClient.Tool;
import ai.calterex.common.domain.client.ModelClient.ToolFunction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds function-calling tools from reflected methods.
 */
public final class ModelUtils {
    /**
     * Primitive and boxed whole numbers map to integer; float and double fall through to number.
     */
    private static final Set<Class<?>> INTEGRAL = Set.of(
            byte.class, short.class, int.class, long.class, Byte.class, Short.class, Integer.class, Long.class);

    private ModelUtils() {
    }

    /**
     * Every parameter becomes a required property, keyed by its name in declared order. The names
     * are only real when the method's class was compiled with -parameters.
     */
    public static Tool parseFunction(Method method) {
        // LinkedHashMap keeps declared order, so the properties and the required list copied from
        // its keys line up; with no parameters both are empty.
        Map<String, Property> properties = new LinkedHashMap<>();
        for (Parameter parameter : method.getParameters()) {
            properties.put(parameter.getName(), property(parameter.getParameterizedType()));
        }
        return Tool.builder()
                .type(ResponseFormatType.function)
                .function(ToolFunction.builder()
                        .name(method.getName())
                        .parameters(new ToolFunction.FunctionParameters(
                                ResponseFormatType.Object, properties, new ArrayList<>(properties.keySet())))
                        .build())
                .build();
    }

    /**
     * The schema of a Java type. A type variable or wildcard reads as Object, an object without
     * properties.
     */
    private static Property property(Type type) {
        // A generic array type such as List<String>[] also falls back to Object here, so it
        // becomes an empty object rather than an array.
        Class<?> raw = type instanceof ParameterizedType parameterized ? (Class<?>) parameterized.getRawType()
                : type instanceof Class<?> plain ? plain : Object.class;
        // char is checked before the primitive test below, which would otherwise make it a number.
        if (raw == String.class || raw == char.class || raw == Character.class) {
            return new Property(ResponseFormatType.String);
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return new Property(ResponseFormatType.Boolean);
        }
        if (INTEGRAL.contains(raw)) {
            return new Property(ResponseFormatType.Integer);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            return new Property(ResponseFormatType.Number);
        }
        // Constant names in declaration order, for example celsius then fahrenheit.
        if (raw.isEnum()) {
            return Property.builder()
                    .type(ResponseFormatType.String)
                    .enumValues(Arrays.stream((Enum<?>[]) raw.getEnumConstants()).map(Enum::name).toList())
                    .build();
        }
        if (raw.isArray() || Collection.class.isAssignableFrom(raw)) {
            // int[] gives integer items through its component class, and List<Double> gives number
            // items through its first type argument; a raw collection gives empty-object items.
            Type element = raw.isArray() ? raw.getComponentType()
                    : type instanceof ParameterizedType parameterized ? parameterized.getActualTypeArguments()[0]
                    : Object.class;
            return Property.builder().type(ResponseFormatType.Array).items(property(element)).build();
        }
        // Only fields declared on the class itself count, and static ones are skipped, as the
        // test's Place.count shows.
        Map<String, Property> properties = new LinkedHashMap<>();
        for (Field field : raw.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                properties.put(field.getName(), property(field.getGenericType()));
            }
        }
        return Property.builder()
                .type(ResponseFormatType.Object)
                .properties(properties)
                .required(new ArrayList<>(properties.keySet()))
                .build();
    }
}
