// Stand-in for the descriptor of the bundled image segmentation module: DynamicModule reads the local module version here.
package com.huawei.hms.feature.dynamic.descriptors.huawei_module_mlkit_imgseg;

public class ModuleDescriptor {
    public static final int MODULE_VERSION = 1;
}
