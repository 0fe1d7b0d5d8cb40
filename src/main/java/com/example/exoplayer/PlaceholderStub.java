/*
 * Empty public class with no fields or methods of its own.
 */
package com.example.exoplayer;

public class PlaceholderStub {
}
