/*
 * Builds a province → city → area tree from SAX events and exposes it through a static list shared
 * in Consts. startElement creates a fresh model for each province, city or area tag, and
 * endElement attaches the finished model to the current parent. The XML must therefore nest area
 * inside city inside province. After parsing, getDataList publishes the result and
 * getExtractDataList filters it by fixedTag.
 */
package com.dalnonor.sgccservice.city;

import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.MM;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserHandler extends DefaultHandler
{

	private List<ModelProvince> provinceList = new ArrayList<ModelProvince>();
	ModelProvince provinceModel = new ModelProvince();
	ModelCity cityModel = new ModelCity();
	ModelArea districtModel = new ModelArea();

	private String fixedTag;

	public String getFixedTag() {
		return fixedTag;
	}

	public void setFixedTag(String fixedTag) {
		this.fixedTag = fixedTag;
	}

	public List<ModelProvince> getDataList() {
		// The shared list takes this parse only while it is empty. Once it is set, later handlers
		// return the first list and their own parsed provinces are not returned.
		if (Consts.provinceList.size() <= 0) {
			Consts.provinceList = provinceList;
		}
		return Consts.provinceList;
	}

	public List<ModelProvince> getExtractDataList() {
		List<ModelProvince> emp = new ArrayList<ModelProvince>();
		for (ModelProvince mp : getDataList()) {
			// A null fixedTag matches no province, so the result is an empty list.
			if (mp.getId().equals(fixedTag)) {
				emp.add(mp);
			}
		}
		return emp;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void startDocument() throws SAXException {
		MM.sysout("第一个开始标签", "第一个开始标签");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("province")) {
			provinceModel = new ModelProvince();
			// Attributes are read by position, not by name: the first becomes the id and the
			// second the name.
			provinceModel.setName(attributes.getValue(1));
			provinceModel.setId(attributes.getValue(0));
			provinceModel.setCityList(new ArrayList<ModelCity>());
		} else if (qName.equals("city")) {
			cityModel = new ModelCity();
			cityModel.setName(attributes.getValue(1));
			cityModel.setId(attributes.getValue(0));
			cityModel.setAreaList(new ArrayList<ModelArea>());
		} else if (qName.equals("area")) {
			districtModel = new ModelArea();
			districtModel.setName(attributes.getValue(1));
			districtModel.setId(attributes.getValue(0));
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equals("area")) {
			cityModel.getAreaList().add(districtModel);
		} else if (qName.equals("city")) {
			provinceModel.getCityList().add(cityModel);
		} else if (qName.equals("province")) {
			provinceList.add(provinceModel);
		}
	}
}
