package com.alredor.library.utils;

/**
 * Marker for classes whose names and members must survive obfuscation (Gson models, views
 * named in layouts); the ProGuard rules keep every implementation.
 */
public interface INoProGuard {
}
