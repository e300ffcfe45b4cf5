package com.quadedor.vv.small.videocontainer.secondary.dataloader;

public class SecondaryDataLoader {
}
