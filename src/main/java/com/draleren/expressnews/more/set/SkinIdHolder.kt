/*
 * Wraps one integer skin id, set through the constructor and kept in a private mutable field.
 */
package com.draleren.expressnews.more.set

class SkinIdHolder(private var skinId: Int) {

}
