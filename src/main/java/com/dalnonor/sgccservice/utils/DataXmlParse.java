/*
 * Reads organisation lists from XML with Android's pull parser, making one pass per call. Each
 * method walks the events the same way: the result list is created at the start-of-document event,
 * each provinceList element opens a new entity, its orgNo, orgName, orgType and provinceNo child
 * elements fill that entity, and the closing provinceList tag decides whether the entity is added.
 * Tag names match without regard to case. An exception during parsing is logged, and the list
 * gathered so far is returned; it is null only if the failure came before the start-of-document
 * event.
 */
package com.dalnonor.sgccservice.utils;

import android.util.Log;
import android.util.Xml;

import com.dalnonor.sgccservice.entity.OrgNoAreaInfo;
import com.dalnonor.sgccservice.entity.OrgNoInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DataXmlParse {


	/**
	 * Keeps only entries whose provinceNo equals the given one and whose orgType is "03". For
	 * example, with provinceNo "P", an entry with orgType 03 and provinceNo P is kept, but one
	 * with provinceNo Q or orgType 02 is dropped.
	 */
	public List<OrgNoInfo> OrgNoparse(InputStream is,String provinceNo) throws Exception
	{
		List<OrgNoInfo> arrListInfoTitle=null;
		OrgNoInfo currenBean = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				if(done)
					return arrListInfoTitle;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					arrListInfoTitle = new ArrayList<OrgNoInfo>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("provinceList")) {
						// A new entity replaces the previous one; child tags before the first
						// provinceList are ignored because the entity is still null.
						currenBean= new OrgNoInfo();
					}
					else if(currenBean!= null){
						if(name.equalsIgnoreCase("orgNo")){
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the next() below moves past it; only closing provinceList
							// tags reach the END_TAG case.
							currenBean.setOrgNo(parser.nextText());
						} else if (name.equalsIgnoreCase("orgName")) {
							currenBean.setOrgName(parser.nextText());
						} else if (name.equalsIgnoreCase("orgType")) {
							currenBean.setOrgType(parser.nextText());
						} else if (name.equalsIgnoreCase("provinceNo")) {
							currenBean.setProvinceNo(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("provinceList")
							&& currenBean!= null) {
								// A null provinceNo argument throws here, and the catch below then
								// returns the entries collected up to that point.
								if(provinceNo.equals(currenBean.getProvinceNo()) && "03".equals(currenBean.getOrgType()))
								arrListInfoTitle.add(currenBean);
					} 
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Exceptions from setInput, the parser or the filter end the loop early, but the
			// partial list is still returned.
			MM.sysout(e.toString());
			Log.e("AndroidNews::PullFeedParser", e.getMessage(), e);
		}
		return arrListInfoTitle;
	}
	
	/**
	 * Adds every provinceList entry without filtering; the provinceNo argument is never read, and
	 * each element's provinceNo text is stored as the entity's city number.
	 */
	public List<OrgNoAreaInfo> AreaOrgNoparse(InputStream is,String provinceNo) throws Exception
	{
		List<OrgNoAreaInfo> arrListInfoTitle=null;
		OrgNoAreaInfo currenBean = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				if(done)
					return arrListInfoTitle;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					arrListInfoTitle = new ArrayList<OrgNoAreaInfo>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("provinceList")) {
						currenBean= new OrgNoAreaInfo();
					}
					else if(currenBean!= null){
						if(name.equalsIgnoreCase("orgNo")){
							currenBean.setOrgNo(parser.nextText());
						} else if (name.equalsIgnoreCase("orgName")) {
							currenBean.setOrgName(parser.nextText());
						} else if (name.equalsIgnoreCase("orgType")) {
							currenBean.setOrgType(parser.nextText());
						} else if (name.equalsIgnoreCase("provinceNo")) {
							currenBean.setCityNo(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("provinceList")
							&& currenBean!= null) {
							arrListInfoTitle.add(currenBean);
					} 
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			MM.sysout(e.toString());
			Log.e("AndroidNews::PullFeedParser", e.getMessage(), e);
		}
		return arrListInfoTitle;
	}
	
	/**
	 * Same walk as OrgNoparse, but it keeps every provinceList entry and stores provinceNo as the
	 * province number.
	 */
	public List<OrgNoInfo> ProvinceNoparse(InputStream is) throws Exception
	{
		List<OrgNoInfo> arrListInfoTitle=null;
		OrgNoInfo currenBean = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				if(done)
					return arrListInfoTitle;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					arrListInfoTitle = new ArrayList<OrgNoInfo>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("provinceList")) {
						currenBean= new OrgNoInfo();
					}
					else if(currenBean!= null){
						if(name.equalsIgnoreCase("orgNo")){
							currenBean.setOrgNo(parser.nextText());
						} else if (name.equalsIgnoreCase("orgName")) {
							currenBean.setOrgName(parser.nextText());
						} else if (name.equalsIgnoreCase("orgType")) {
							currenBean.setOrgType(parser.nextText());
						} else if (name.equalsIgnoreCase("provinceNo")) {
							currenBean.setProvinceNo(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("provinceList")
							&& currenBean!= null) {
								arrListInfoTitle.add(currenBean);
					} 
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			MM.sysout(e.toString());
			Log.e("AndroidNews::PullFeedParser", e.getMessage(), e);
		}
		return arrListInfoTitle;
	}
}
