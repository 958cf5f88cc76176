/*
 * Mutable holder for a single boxed Float, which is null until assigned.
 */
package io.welsania.atlas.activities;

final class ValueHolder {
  Float value;

  ValueHolder() { }
}
