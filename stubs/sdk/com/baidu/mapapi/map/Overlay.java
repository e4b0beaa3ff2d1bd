// Stand-in for the Baidu map SDK's Overlay: something placed on the map, kept in memory.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
