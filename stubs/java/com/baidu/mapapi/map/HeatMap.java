// Stand-in for the map SDK (com.baidu.mapapi, a renderer): the points and colours of a heat map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

public class HeatMap {
    public final Collection<LatLng> data;
    public final Gradient gradient;

    HeatMap(Collection<LatLng> data, Gradient gradient) {
        this.data = data;
        this.gradient = gradient;
    }

    public static class Builder {
        private Collection<LatLng> mData;
        private Gradient mGradient;

        public Builder data(Collection<LatLng> data) {
            mData = data;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            mGradient = gradient;
            return this;
        }

        public HeatMap build() {
            return new HeatMap(mData, mGradient);
        }
    }
}
