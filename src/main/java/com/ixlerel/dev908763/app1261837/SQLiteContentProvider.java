/*
 * Abstract ContentProvider base that holds one per-thread Boolean flag.
 */
package com.ixlerel.dev908763.app1261837;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> threadFlags = new ThreadLocal<>();
}
