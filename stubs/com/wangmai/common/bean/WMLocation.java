// Stand-in for the Wangmai ad SDK's location value; the app never hands one over.
package com.wangmai.common.bean;

public class WMLocation {
}
