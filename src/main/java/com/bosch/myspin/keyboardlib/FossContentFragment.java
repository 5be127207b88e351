/*
 * Info fragment for free and open-source software content; it shows the fossContentNotFound
 * resource text as its content error.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.disconnected.ResourceIds;

/**
 * Presents FOSS content.
 */
public class FossContentFragment extends BaseInfoFragment {

  @Override
  String getOssKey() {
    return "Free and Open-Source Software Content not found";
  }

  @Override
  protected void showContentError() {
    showMessage(getString(ResourceIds.fossContentNotFound));
  }
}
