/*
 * Declares an empty final class that has no fields or methods.
 */
package com.draleren.expressnews.photo;

public final class ProductDetailStub {
}
