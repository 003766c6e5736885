/*
 * Declares an empty class with no fields or methods.
 */
package com.raldavel.database;

public class FileManager {
}
