/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mob.pushsdk.impl;

class MobPushJobService$1
{
}
