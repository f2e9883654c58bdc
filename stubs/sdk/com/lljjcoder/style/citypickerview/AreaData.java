// Stand-in for citypickerview (com.lljjcoder, v4 API), which no registry here serves:
// a small table of real provinces, cities and districts for the picker (a few of each, not the
// full national list).
package com.lljjcoder.style.citypickerview;

import java.util.ArrayList;
import java.util.List;

final class AreaData {

    /** Province, city, districts separated by commas. */
    private static final String[][] AREAS = {
            {"北京市", "北京市", "东城区,西城区,朝阳区,丰台区,石景山区,海淀区"},
            {"上海市", "上海市", "黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,浦东新区"},
            {"广东省", "广州市", "荔湾区,越秀区,海珠区,天河区,白云区,黄埔区"},
            {"广东省", "深圳市", "罗湖区,福田区,南山区,宝安区,龙岗区,盐田区"},
            {"浙江省", "杭州市", "上城区,拱墅区,西湖区,滨江区,萧山区,余杭区"},
            {"浙江省", "宁波市", "海曙区,江北区,北仑区,镇海区,鄞州区"},
            {"江苏省", "南京市", "玄武区,秦淮区,建邺区,鼓楼区,浦口区,栖霞区"},
            {"江苏省", "苏州市", "姑苏区,虎丘区,吴中区,相城区,吴江区"},
            {"福建省", "福州市", "鼓楼区,台江区,仓山区,马尾区,晋安区"},
            {"福建省", "厦门市", "思明区,海沧区,湖里区,集美区,同安区,翔安区"},
            {"福建省", "泉州市", "鲤城区,丰泽区,洛江区,泉港区"},
    };

    private AreaData() {
    }

    static String[] provinces() {
        List<String> provinces = new ArrayList<>();
        for (String[] area : AREAS) {
            if (!provinces.contains(area[0])) {
                provinces.add(area[0]);
            }
        }
        return provinces.toArray(new String[0]);
    }

    static String[] cities(String province) {
        List<String> cities = new ArrayList<>();
        for (String[] area : AREAS) {
            if (area[0].equals(province)) {
                cities.add(area[1]);
            }
        }
        return cities.toArray(new String[0]);
    }

    static String[] districts(String province, String city) {
        for (String[] area : AREAS) {
            if (area[0].equals(province) && area[1].equals(city)) {
                return area[2].split(",");
            }
        }
        return new String[0];
    }
}
