package reflect;

/**
 * What ReflectCache hands out for a class or method name.
 */
public class ReflectHandle {
}
