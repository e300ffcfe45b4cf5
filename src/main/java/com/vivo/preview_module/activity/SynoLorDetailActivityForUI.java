package com.vivo.preview_module.activity;

/**
 * Subclass adding no behaviour over SynoLorDetailActivity.
 */
public class SynoLorDetailActivityForUI extends SynoLorDetailActivity {
}
