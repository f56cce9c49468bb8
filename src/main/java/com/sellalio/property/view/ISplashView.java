/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.sellalio.property.view;

public interface ISplashView {
}
