package com.quadedor.vv.baselibrary.model;

public class DataSource {
}
