package com.external.activeandroid;

/**
 * Stand-in for the ActiveAndroid ORM's Model base class. The protocol classes extend it; no
 * caller stores or loads rows, so it holds nothing.
 */
public class Model {
}
