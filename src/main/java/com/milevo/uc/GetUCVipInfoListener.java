/*
 * Receives the UC SDK's VIP info result, flattens it into a JSON object and passes it, with the
 * status code, to Unity3DCallback. A non-zero status is logged but still forwarded. A null payload
 * yields an empty JSON object.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.PrivilegeInfo;
import cn.uc.gamesdk.info.VipInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUCVipInfoListener implements UCCallbackListener<VipInfo>
{
	private static final String TAG = "JNI_GetUCVipInfoListener";
	private static GetUCVipInfoListener _instance = null;
	
	/**
	 * Lazily creates the shared listener on the first call and returns that same object
	 * afterwards.
	 */
	public static GetUCVipInfoListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new GetUCVipInfoListener();
		}
		return _instance;
	}
	
	@Override
	public void callback(int statuscode, VipInfo data)
	{
		String texts = "";
		if (statuscode != 0)
		{
			System.out.println("获取会员特权信息失败,失败的代码是:" + statuscode);
			texts = texts + "获取会员特权信息失败,失败的代码是:" + statuscode + "\n";
			Log.d(TAG, texts);
		}
		try
		{
			JSONObject jdata = new JSONObject();
			if (data != null)
			{
				jdata.put("status", data.getStatus());
				jdata.put("grade", data.getGrade());
				jdata.put("validFrom", data.getValidFrom());
				jdata.put("validTo", data.getValidTo());
				
				JSONArray jprivileges = new JSONArray();
				List<PrivilegeInfo> privilegeList = data.getPrivilegeList();
				// A null privilege list throws here; the catch below logs it, and then no callback
				// is sent.
				for(PrivilegeInfo pi : privilegeList)
				{
					JSONObject jpi = new JSONObject();
					jpi.put("enjoy", pi.getEnjoy());
					jpi.put("pId", pi.getpId());
					jprivileges.put(jpi);
				}
				
				jdata.put("privilegeList", jprivileges);
			}
			
			
			Unity3DCallback.doGetUCVipInfoCallback(statuscode, jdata);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
