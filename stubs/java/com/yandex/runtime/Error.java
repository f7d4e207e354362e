/*
 * Stand-in for Yandex runtime's Error (not served): the reason a map service request failed.
 */
package com.yandex.runtime;

public interface Error {
}
