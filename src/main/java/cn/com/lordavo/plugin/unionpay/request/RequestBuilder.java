/*
 * Builds XML bodies for the payment plugin's requests, plus one response, as strings. Each method
 * follows one pattern on the writer and helpers inherited from BaseRequest. It calls startElement
 * with an element name and version "1.0.0", addElement once per field in the order written,
 * endElement, then writer.toString(). Each method closes writer in its finally block. If building
 * fails with a caught exception, it returns "".
 */
package cn.com.lordavo.plugin.unionpay.request;

import cn.com.lordavo.plugin.unionpay.entity.OrderInfoEntity;
import cn.com.lordavo.plugin.unionpay.system.Configure;

import java.io.IOException;

public final class RequestBuilder extends BaseRequest {
	/**
	 * Entity getters are called directly, so a null entity throws NullPointerException, which none
	 * of these catch blocks handle.
	 */
	public static String buildCheckOrder(OrderInfoEntity entity) {
		String xml = "";
		try {
			startElement("checkOrder.req", "1.0.0");
			addElement("merchantId", entity.getMerchantId());
			addElement("subMerchantId", entity.getSubMerchantId());
			addElement("merchantName", entity.getMerchantName());
			addElement("merchantOrderId", entity.getMerchantOrderId());
			addElement("merchantOrderTime", entity.getMerchantOrderTime());
			addElement("sign", entity.getSign());
			addElement("merchantPublicCert",
					entity.getMerchantPublicCert());
			endElement();
			// Read only after endElement, so a failure partway through building leaves xml as "".
			xml = writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				// Returning here ends the method normally with xml. It also discards any exception
				// still propagating from the try, such as an uncaught RuntimeException.
				return xml;
			}
		}

		return xml;
	}
	
	public static String buildQueryPayKey(String cardNo,String phoneNo,String saveId,String merchantId) {
		String xml = "";
		try {
			startElement("queryPayKey.req", "1.0.0");
			addElement("cardNo", cardNo);
			addElement("phoneNo", phoneNo);
			addElement("saveId", saveId);
			addElement("merchantId",merchantId);
			endElement();
			xml = writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				return xml;
			}
		}

		return xml;
	}
	
	public static String buildPluginInit() {
		String xml = "";
		try {
			startElement("pluginInit.req", "1.0.0");
			// merchantId is written only once Configure.orderInfoEntity is set; the version and
			// terminal fields are always written from Configure.
			if(Configure.orderInfoEntity!=null)
			{
				addElement("merchantId", Configure.orderInfoEntity.getMerchantId());
			}
			addElement("pubVersion", Configure.pubVersion);
			addElement("upopPubVersion", Configure.upopPubVersion);
			addElement("terminalNo", Configure.terminalNo);
			endElement();
			xml = writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				return xml;
			}
		}

		return xml;
	}
	
	public static String buildGetMobileMac(OrderInfoEntity entity)
	{
	  String xml = "";
	  try {
		  startElement("getMobileMac.req", "1.0.0");
		  addElement("merchantId",entity.getMerchantId());
		  addElement("merchantName", entity.getMerchantName());
		  addElement("merchantOrderId", entity.getMerchantOrderId());
		  addElement("merchantOrderTime", entity.getMerchantOrderTime());
		  addElement("merchantOrderAmt", entity.getMerchantOrderAmt());
		  addElement("cardNo", entity.getCardNo());
		  addElement("saveId", entity.getSaveId());
		  endElement();
		  xml = writer.toString();
	  } catch (IllegalArgumentException e) {
		  e.printStackTrace();
	  } catch (IllegalStateException e) {
		  e.printStackTrace();
	  } catch (IOException e) {
		  e.printStackTrace();
	  } finally {
		  try {
			  writer.close();
		  } catch (Exception e) {
			  return xml;
		  }
	  }

	  return xml;
	}
	
	/**
	 * Has no child elements; the element name and version alone form the request.
	 */
	public static String buildQueryBank() {
		String xml = "";
		try {
			startElement("queryBank.req", "1.0.0");
			endElement();
			xml = writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				return xml;
			}
		}

		return xml;
	}
	
	/**
	 * Card, certificate, phone, password and CVN2 values are written exactly as the entity returns
	 * them; nothing here encodes or encrypts them.
	 */
	public static String buildPay(OrderInfoEntity entity) {
		String xml = "";
		try {
			startElement("pay.req", "1.0.0");
			addElement("terminalNo", Configure.terminalNo);
			addElement("saveId", entity.getSaveId());
			addElement("merchantId", entity.getMerchantId());
			addElement("merchantName", entity.getMerchantName());
			addElement("merchantOrderId",entity.getMerchantOrderId());
			addElement("merchantOrderTime",entity.getMerchantOrderTime());
			addElement("merchantOrderAmt", entity.getMerchantOrderAmt());
			addElement("cardNo", entity.getCardNo());
			addElement("certType", entity.getCertType());
			addElement("certNo", entity.getCertNo());
			addElement("phoneNo", entity.getPhoneNo());
			addElement("mobileMac", entity.getMobileMac());
			addElement("password", entity.getPassword());
			addElement("cvn2", entity.getCvn2());
			addElement("panDate", entity.getPanDate());
			addElement("cardType", entity.getCardType());
			addElement("bankName", entity.getBankName());
			endElement();
			xml = writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
				return xml;
			}
		}

		return xml;
	}
	
	/**
	 * Builds a response element, LanchPay.rsp, rather than a request, reporting respCode and
	 * respDesc alongside the order identifiers and amount.
	 */
	public static String buildLanchPayRsp(OrderInfoEntity entity)
	{
	    String xml = "";
	    try {
		    startElement("LanchPay.rsp", "1.0.0");
		    addElement("merchantId", entity.getMerchantId());
		    addElement("subMerchantId", entity.getSubMerchantId());
		    addElement("merchantOrderId", entity.getMerchantOrderId());
		    addElement("merchantOrderTime", entity.getMerchantOrderTime());
		    addElement("merchantOrderAmt", entity.getMerchantOrderAmt());
		    addElement("respCode", entity.getRespCode());
		    addElement("respDesc", entity.getRespDesc());
		    endElement();
		    xml = writer.toString();
	      } catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (IllegalStateException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
			try {
			    writer.close();
			} catch (Exception e) {
			    return xml;
			}
	     }

	 return xml;
	}
}
