// Stand-in for citypickerview (com.lljjcoder, v4 API), which no registry here serves:
// OnCityItemClickListener, told the chosen province, city and district, or that the choice was
// cancelled.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
