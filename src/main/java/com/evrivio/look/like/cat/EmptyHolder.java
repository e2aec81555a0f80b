/*
 * Declares a package-private class with no fields or methods.
 */
package com.evrivio.look.like.cat;

class EmptyHolder {

}
