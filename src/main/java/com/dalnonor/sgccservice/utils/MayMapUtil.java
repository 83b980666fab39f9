/*
 * Static helpers for map and region lookups: one turns a province code into a fixed LatLng, one
 * turns a province code plus city and area names into a short code string, and one converts a GPS
 * coordinate into the AMap coordinate system. The two lookup methods test the province the same
 * way, by exact six-digit code or by the first two characters. Each walks its if-else chain top to
 * bottom, so the first matching branch wins. No state is kept between calls, and each lookup falls
 * back to a default (null or "0000") when nothing matches.
 */
package com.dalnonor.sgccservice.utils;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.model.LatLng;

public class MayMapUtil {

    /**
     * Returns the fixed coordinate of the first branch whose code equals privicenumber or whose
     * two digits begin it. For "370102" every earlier test fails and the "37" branch gives
     * (36.66853, 117.020359). Prefixes with no branch, such as "44", and strings shorter than two
     * characters, including the empty string, fall through and yield null. A null argument throws
     * NullPointerException at the first startsWith, because the literal's equals(null) is simply
     * false.
     */
    public static LatLng getMyPriviceLat(String privicenumber) {
        // Left null when no branch matches, so callers must check the result before using it as a
        // map position.
        LatLng ll = null;
        // The prefix test alone decides each branch, since any string equal to "110000" also
        // starts with "11"; a code such as "1101" therefore matches here too.
        if ("110000".equals(privicenumber) || privicenumber.startsWith("11")) {//北京
            ll = new LatLng(39.908722, 116.397496);
        } else if ("120000".equals(privicenumber) || privicenumber.startsWith("12")) {//天津 市
            ll = new LatLng(39.084158, 117.200983);
        } else if ("130000".equals(privicenumber) || privicenumber.startsWith("13")) {//河北
            ll = new LatLng(38.037058, 114.468665);
        } else if ("140000".equals(privicenumber) || privicenumber.startsWith("14")) {//山西
            ll = new LatLng(37.8735, 112.562678);
        } else if ("150000".equals(privicenumber) || privicenumber.startsWith("15")) {//内蒙古
            ll = new LatLng(40.817389, 111.76629);
        } else if ("210000".equals(privicenumber) || privicenumber.startsWith("21")) {//辽宁
            ll = new LatLng(41.836175, 123.431383);
        } else if ("220000".equals(privicenumber) || privicenumber.startsWith("22")) {//吉林
            ll = new LatLng(43.896542, 125.325862);
        } else if ("230000".equals(privicenumber) || privicenumber.startsWith("23")) {//黑龙江
            ll = new LatLng(45.742368, 126.661664);
        } else if ("310000".equals(privicenumber) || privicenumber.startsWith("31")) {//上海 市
            ll = new LatLng(31.230416, 121.473701);
        } else if ("320000".equals(privicenumber) || privicenumber.startsWith("32")) {//江苏
            ll = new LatLng(32.061705, 118.763232);
        } else if ("330000".equals(privicenumber) || privicenumber.startsWith("33")) {//浙江
            ll = new LatLng(30.265443, 120.153759);
        } else if ("340000".equals(privicenumber) || privicenumber.startsWith("34")) {//安徽
            ll = new LatLng(31.861121, 117.284903);
        } else if ("350000".equals(privicenumber) || privicenumber.startsWith("35")) {//福建
            ll = new LatLng(26.100777, 119.295144);
        } else if ("360000".equals(privicenumber) || privicenumber.startsWith("36")) {//江西
            ll = new LatLng(28.674163, 115.90927);
        } else if ("370000".equals(privicenumber) || privicenumber.startsWith("37")) {//山东
            ll = new LatLng(36.66853, 117.020359);
        } else if ("410000".equals(privicenumber) || privicenumber.startsWith("41")) {//河南
            ll = new LatLng(34.765515, 113.753603);
        } else if ("420000".equals(privicenumber) || privicenumber.startsWith("42")) {//湖北
            ll = new LatLng(30.546417, 114.341837);
        } else if ("430000".equals(privicenumber) || privicenumber.startsWith("43")) {//湖南
            ll = new LatLng(28.112448, 112.983809);
        } else if ("500000".equals(privicenumber) || privicenumber.startsWith("50")) {//重庆市
            ll = new LatLng(29.563009, 106.551556);
        } else if ("510000".equals(privicenumber) || privicenumber.startsWith("51")) {//四川
            ll = new LatLng(30.651652, 104.075931);
        } else if ("540000".equals(privicenumber) || privicenumber.startsWith("54")) {//西藏
            ll = new LatLng(29.646922, 91.117212);
        } else if ("610000".equals(privicenumber) || privicenumber.startsWith("61")) {//陕西
            ll = new LatLng(34.265502, 108.954347);
        } else if ("620000".equals(privicenumber) || privicenumber.startsWith("62")) {//甘肃
            ll = new LatLng(36.05956, 103.826447);
        } else if ("630000".equals(privicenumber) || privicenumber.startsWith("63")) {//青海
            ll = new LatLng(36.620937, 101.780251);
        } else if ("640000".equals(privicenumber) || privicenumber.startsWith("64")) {//宁夏
            ll = new LatLng(38.471317, 106.258754);
        } else if ("650000".equals(privicenumber) || privicenumber.startsWith("65")) {//新疆
            ll = new LatLng(43.793027, 87.627704);
        }
        return ll;
    }

    /**
     * 获取公司服务地区拨打电话用的值key
     */
    public static String getMyCityAPINo(String privicenumber, String city_name, String area_name) {
        // Starts at "0000", which is what comes back when the province has no branch (for example
        // "11" or "32") or when city_name contains none of that province's name fragments. Within
        // a province the first fragment that city_name contains wins, so order matters when a name
        // holds several fragments. The result is not fixed length: the Shanghai and Wuhan branches
        // yield three characters.
        String no = "0000";
        // Once a province branch is taken, city_name is dereferenced and must be non-null.
        // area_name is read only in the Hubei "直辖" branch, so on every other path it may be null.
        // A null privicenumber throws at the first startsWith.
        if ("140000".equals(privicenumber) || privicenumber.startsWith("14")) {//山西
            if (city_name.contains("太原")) {
                no = "0351";
            } else if (city_name.contains("长治")) {
                no = "0355";
            } else if (city_name.contains("大同")) {
                no = "0352";
            } else if (city_name.contains("晋城")) {
                no = "0356";
            } else if (city_name.contains("晋中")) {
                no = "0354";
            } else if (city_name.contains("临汾")) {
                no = "0357";
            } else if (city_name.contains("吕梁")) {
                no = "0358";
            } else if (city_name.contains("朔州")) {
                no = "0349";
            } else if (city_name.contains("忻州")) {
                no = "0350";
            } else if (city_name.contains("运城")) {
                no = "0359";
            } else if (city_name.contains("阳泉")) {
                no = "0353";
            }
        } else if ("150000".equals(privicenumber) || privicenumber.startsWith("15")) {//内蒙古
            // Fragments are matched as contiguous substrings of city_name, so a name must contain
            // "呼市" or "锡盟" exactly as written to reach those branches.
            if (city_name.contains("呼市")) {
                no = "0471";
            } else if (city_name.contains("包头")) {
                no = "0472";
            } else if (city_name.contains("赤峰")) {
                no = "0476";
            } else if (city_name.contains("鄂尔")) {
                no = "0477";
            } else if (city_name.contains("乌兰察布")) {
                no = "0474";
            } else if (city_name.contains("乌海")) {
                no = "0473";
            } else if (city_name.contains("兴安盟")) {
                no = "0482";
            } else if (city_name.contains("呼伦贝尔")) {
                no = "0470";
            } else if (city_name.contains("通辽")) {
                no = "0475";
            } else if (city_name.contains("阿拉善")) {
                no = "0483";
            } else if (city_name.contains("巴彦淖尔")) {
                no = "0478";
            }  else if (city_name.contains("锡盟")) {
                no = "0479";
            }
        } else if ("220000".equals(privicenumber) || privicenumber.startsWith("22")) {//吉林
            // Order resolves overlaps: "吉林省长春市" contains both "长春" and "吉林", and since "长春" is
            // tested first it yields "0431". Only a name holding "吉林" but not "长春" gives "0432".
            if (city_name.contains("长春")) {
                no = "0431";
            } else if (city_name.contains("吉林")) {
                no = "0432";
            }  else if (city_name.contains("延边")) {
                no = "1433";
            } else if (city_name.contains("白城")) {
                no = "0436";
            }  else if (city_name.contains("白山")) {
                no = "0439";
            } else if (city_name.contains("辽源")) {
                no = "0437";
            } else if (city_name.contains("四平")) {
                no = "0434";
            } else if (city_name.contains("松原")) {
                no = "0438";
            } else if (city_name.contains("通化")) {
                no = "0435";
            }
        } else if ("230000".equals(privicenumber) || privicenumber.startsWith("23")) {//黑龙江
            if (city_name.contains("哈尔滨")) {
                no = "0451";
            }  else if (city_name.contains("大庆")) {
                no = "0459";
            } else if (city_name.contains("齐齐哈尔")) {
                no = "0452";
            } else if (city_name.contains("佳木斯")) {
                no = "0454";
            } else if (city_name.contains("大兴")) {
                no = "0457";
            } else if (city_name.contains("黑河")) {
                no = "0456";
            } else if (city_name.contains("鹤岗")) {
                no = "0468";
            } else if (city_name.contains("鸡西")) {
                no = "0467";
            } else if (city_name.contains("牡丹江")) {
                no = "0453";
            } else if (city_name.contains("七台河")) {
                no = "0464";
            } else if (city_name.contains("绥化")) {
                no = "0455";
            } else if (city_name.contains("双鸭山")) {
                no = "0469";
            } else if (city_name.contains("伊春")) {
                no = "0458";
            }
        } else if ("310000".equals(privicenumber) || privicenumber.startsWith("31")) {//上海 市
            // This is the only test in the Shanghai branch, so a Shanghai province code with a
            // city_name lacking "上海" keeps "0000".
            if (city_name.contains("上海")) {
                no = "021";
            }
        }else if ("370000".equals(privicenumber) || privicenumber.startsWith("37")) {//山东
            if (city_name.contains("济南")) {
                no = "0531";
            }else if (city_name.contains("青岛")) {
                no = "0532";
            }else if (city_name.contains("威海")) {
                no = "0631";
            } else if (city_name.contains("烟台")) {
                no = "0535";
            } else if (city_name.contains("潍坊")) {
                no = "0536";
            } else if (city_name.contains("泰安")) {
                no = "0538";
            } else if (city_name.contains("滨州")) {
                no = "0543";
            } else if (city_name.contains("德州")) {
                no = "0534";
            } else if (city_name.contains("东营")) {
                no = "0546";
            } else if (city_name.contains("菏泽")) {
                no = "0530";
            } else if (city_name.contains("济宁")) {
                no = "0537";
            } else if (city_name.contains("聊城")) {
                no = "0635";
            } else if (city_name.contains("临沂")) {
                no = "0539";
            } else if (city_name.contains("莱芜")) {
                no = "0634";
            } else if (city_name.contains("日照")) {
                no = "0633";
            } else if (city_name.contains("淄博")) {
                no = "0533";
            } else if (city_name.contains("枣庄")) {
                no = "0632";
            }
        }else if ("410000".equals(privicenumber) || privicenumber.startsWith("41")) {//河南
            if (city_name.contains("郑州")) {
                no = "0371";
            }else if (city_name.contains("洛阳")) {
                no = "0379";
            }else if (city_name.contains("开封")) {
                no = "0378";
            } else if (city_name.contains("许昌")) {
                no = "0374";
            } else if (city_name.contains("安阳")) {
                no = "0372";
            } else if (city_name.contains("平顶山")) {
                no = "0375";
            } else if (city_name.contains("鹤壁")) {
                no = "0392";
            } else if (city_name.contains("焦作")) {
                no = "0391";
            } else if (city_name.contains("直辖")) {
                no = "1391";
            }else if (city_name.contains("漯河")) {
                no = "0395";
            } else if (city_name.contains("南阳")) {
                no = "0377";
            } else if (city_name.contains("濮阳")) {
                no = "0393";
            } else if (city_name.contains("三门峡")) {
                no = "0398";
            }else if (city_name.contains("商丘")) {
                no = "0370";
            } else if (city_name.contains("新乡")) {
                no = "0373";
            } else if (city_name.contains("信阳")) {
                no = "0376";
            } else if (city_name.contains("驻马店")) {
                no = "0396";
            } else if (city_name.contains("周口")) {
                no = "0394";
            }
        }else if ("420000".equals(privicenumber) || privicenumber.startsWith("42")) {//湖北
            if (city_name.contains("武汉")) {
                no = "027";
            }else if (city_name.contains("襄阳")) {
                no = "0710";
            }else if (city_name.contains("十堰")) {
                no = "0719";
            } else if (city_name.contains("黄石")) {
                no = "0714";
            } else if (city_name.contains("鄂州")) {
                no = "0711";
            } else if (city_name.contains("恩施")) {
                no = "0718";
            } else if (city_name.contains("黄冈")) {
                no = "0713";
            } else if (city_name.contains("荆州")) {
                no = "0716";
            }else if (city_name.contains("荆门")) {
                no = "0724";
            } else if (city_name.contains("随州")) {
                no = "0722";
            } else if (city_name.contains("宜昌")) {
                no = "0717";
            } else if (city_name.contains("孝感")) {
                no = "0712";
            } else if (city_name.contains("咸宁")) {
                no = "0715";
            } else if (city_name.contains("直辖")) {
                if (area_name.contains("神农架")) {
                    no = "1719";
                }else if (area_name.contains("仙桃")) {
                    no = "0728";
                }else if (area_name.contains("潜江")) {
                    no = "2728";
                } else if (area_name.contains("天门")) {
                    no = "1728";
                }
            }
        } else if ("630000".equals(privicenumber) || privicenumber.startsWith("63")) {//青海
            // Qinghai is tested before Gansu, but the prefixes "63" and "62" do not overlap, so
            // the order of the province branches has no effect on the result.
            if (city_name.contains("西宁")) {
                no = "0971";
            }else if (city_name.contains("黄南")) {
                no = "0973";
            }else if (city_name.contains("玉树")) {
                no = "0976";
            } else if (city_name.contains("果洛")) {
                no = "0975";
            } else if (city_name.contains("海东")) {
                no = "0972";
            } else if (city_name.contains("海西")) {
                no = "0977";
            } else if (city_name.contains("海南")) {
                no = "0974";
            } else if (city_name.contains("海北")) {
                no = "0970";
            }
        } else if ("620000".equals(privicenumber) || privicenumber.startsWith("62")) {//甘肃
            if (city_name.contains("兰州")) {
                no = "0931";
            }else if (city_name.contains("白银")) {
                no = "0943";
            }else if (city_name.contains("定西")) {
                no = "0932";
            } else if (city_name.contains("金昌")) {
                no = "0935";
            } else if (city_name.contains("酒泉")) {
                no = "0937";
            } else if (city_name.contains("平凉")) {
                no = "0933";
            } else if (city_name.contains("庆阳")) {
                no = "0934";
            } else if (city_name.contains("武威")) {
                no = "1935";
            }else if (city_name.contains("天水")) {
                no = "0938";
            } else if (city_name.contains("张掖")) {
                no = "0936";
            } else if (city_name.contains("甘南")) {
                no = "0941";
            } else if (city_name.contains("嘉峪关")) {
                no = "1937";
            } else if (city_name.contains("临夏")) {
                no = "0930";
            } else if (city_name.contains("陇南")) {
                no = "2935";
            }
        }
        // Unmatched inputs reach this point as "0000", never as null, so callers can use the
        // result without a null check.
        return no;
    }

    /**
     * Passes the GPS latitude and longitude to the AMap converter, which returns a GeoPoint
     * holding integer millionths of a degree, as the 1E-6 scaling shows. Both values are then
     * scaled back to degrees, so the result carries at most six decimal places. A null earthLng
     * throws NullPointerException before the converter is called.
     */
    public static LatLng earthToHuoChange(LatLng earthLng) {
        GeoPoint pos = CoordinateConvert.fromGpsToAMap(earthLng.latitude, earthLng.longitude);
        // Example: a getLatitudeE6() value of 39908722 times 1E-6 gives 39.908722. The int is
        // widened to double before multiplying, so this step adds nothing beyond floating-point
        // rounding.
        LatLng huoLng = new LatLng(pos.getLatitudeE6() * 1E-6, pos.getLongitudeE6() * 1E-6);
        return huoLng;
    }
}
