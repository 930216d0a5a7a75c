// Stand-in for the map SDK (com.baidu.mapapi, a renderer): an overlay added to the map.
package com.baidu.mapapi.map;

public class Overlay {
}
