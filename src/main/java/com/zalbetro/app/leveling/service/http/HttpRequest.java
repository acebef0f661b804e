/*
 * Method annotation kept at run time so reflection can read each call's base address, ordered
 * argument names, refresh method name and result class.
 */
package com.zalbetro.app.leveling.service.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface HttpRequest {
    String baseURL() default "https://api.example:8319/";

    String[] arguments();

    String refreshMethod();
    Class<?> resultClass();
}
