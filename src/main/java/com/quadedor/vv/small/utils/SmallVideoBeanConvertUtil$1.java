package com.quadedor.vv.small.utils;

import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;

import java.util.ArrayList;

// Gson 解析封面列表使用的类型
class SmallVideoBeanConvertUtil$1 extends TypeToken<ArrayList<Cover>> {
}
