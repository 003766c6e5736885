// Stands in for SuperToasts' Style: the look of a toast (the stand-in toast uses the system look).
package com.github.johnpersano.supertoasts.library;

public class Style {
}
