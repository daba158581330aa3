/*
 * Bundles what a widget needs to render: the TrakerDataBean counters plus a refresh rate, a
 * title-hidden flag and a transparency value. No setter validates its input, so refreshRate and
 * transparency hold whatever int they are given, and trakerDataBean stays null until it is set.
 */
package com.zalbevio.data.model;

public class WidgetDataBean {

    private TrakerDataBean trakerDataBean;
    private int refreshRate;
    private boolean isTitleHidden;
    private int transparency;


    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public boolean isTitleHidden() {
        return isTitleHidden;
    }

    public void setTitleHidden(boolean titleHidden) {
        isTitleHidden = titleHidden;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public TrakerDataBean getTrakerDataBean() {
        return trakerDataBean;
    }

    public void setTrakerDataBean(TrakerDataBean trakerDataBean) {
        this.trakerDataBean = trakerDataBean;
    }
}
