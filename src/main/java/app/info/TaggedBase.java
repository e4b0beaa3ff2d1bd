/*
 * Empty public class whose sole content is the ClassMarker annotation.
 */
package app.info;

import annotation.ClassMarker;

@ClassMarker
public class TaggedBase {
}
