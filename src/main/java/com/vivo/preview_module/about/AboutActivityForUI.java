/*
 * Subclass of AboutActivity that adds no fields and overrides nothing.
 */
package com.vivo.preview_module.about;

public class AboutActivityForUI extends AboutActivity {
}
