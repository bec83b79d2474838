/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mob.commons.dialog.entity;

class InternalPolicyUi$1 {
}
