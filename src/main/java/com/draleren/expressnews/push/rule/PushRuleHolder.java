/*
 * Declares an empty final class with no fields or methods.
 */
package com.draleren.expressnews.push.rule;

public final class PushRuleHolder {
}
