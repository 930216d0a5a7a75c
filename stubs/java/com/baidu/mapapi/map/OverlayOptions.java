// Stand-in for the map SDK (com.baidu.mapapi, a renderer): what an overlay is made of.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
