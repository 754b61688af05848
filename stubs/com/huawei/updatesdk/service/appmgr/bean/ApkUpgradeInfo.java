package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for the update SDK's description of an offered version. */
public class ApkUpgradeInfo implements Serializable {
}
