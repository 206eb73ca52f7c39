/*
 * Collects identifying details about the host app and about other installed apps into AppInfo
 * objects. getAppInfo reads the app's label, package name and version, and hashes the first
 * signing certificate. It fills the channel fields from ChannelInfoLoader or, when that yields
 * nothing, from manifest meta-data. getInstalledAppInfos lists non-system packages with only
 * label, package name and version filled in.
 */
package mobi.zendanix.sdk.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.app.channel.ChannelInfo;
import mobi.zendanix.sdk.app.channel.ChannelInfoLoader;
import mobi.zendanix.sdk.util.Hash;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.MetaDataUtil;

public class AppInfoHelper {
	
	/**
	 * Returns null only for a null context. Otherwise it always returns an AppInfo, which may be
	 * only partly filled: any exception along the way is logged, and the fields set before it are
	 * kept.
	 */
	public static AppInfo getAppInfo(Context context){
		if(context == null){
			return null;
		}
		AppInfo appInfo = new AppInfo();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			appInfo.setAppName(info.applicationInfo.loadLabel(
					context.getPackageManager()).toString());
			appInfo.setPackageName(info.packageName);
			appInfo.setVersion(info.versionName);
			appInfo.setVersionCode(info.versionCode);
			
			// A second lookup is needed because the first one, made with GET_CONFIGURATIONS, does
			// not populate signatures.
			info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			Signature[] signs = info.signatures;
			// Only the first signer is used, and its certificate is parsed and re-encoded before
			// hashing. With no signatures the signature field stays unset.
			if(signs != null && signs.length > 0){
				Signature sign = signs[0];
				X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
				appInfo.setSignature(Hash.MD5Bytes(cert.getEncoded()));
			}
			
			// All six channel fields come from one source: the loaded ChannelInfo if there is one,
			// otherwise manifest meta-data with an empty-string default.
			ChannelInfo channelInfo = ChannelInfoLoader.load(context);
			if(channelInfo != null){
				appInfo.setPackageId(channelInfo.getPackageId());
				appInfo.setChannelId(channelInfo.getChannelId());
				appInfo.setChannelParam1(channelInfo.getChannelParam1());
				appInfo.setChannelParam2(channelInfo.getChannelParam2());
				appInfo.setChannelParam3(channelInfo.getChannelParam3());
				appInfo.setChannelParam4(channelInfo.getChannelParam4());
			}else{
				appInfo.setPackageId(MetaDataUtil.getString(context, "PACKAGE_ID", ""));
				appInfo.setChannelId(MetaDataUtil.getString(context, "CHANNEL_ID", ""));
				appInfo.setChannelParam1(MetaDataUtil.getString(context, "CHANNEL_PARAM1", ""));
				appInfo.setChannelParam2(MetaDataUtil.getString(context, "CHANNEL_PARAM2", ""));
				appInfo.setChannelParam3(MetaDataUtil.getString(context, "CHANNEL_PARAM3", ""));
				appInfo.setChannelParam4(MetaDataUtil.getString(context, "CHANNEL_PARAM4", ""));
			}
			
			
		} catch (Exception ex) {
			Logger.e(ex);
		}

		return appInfo;
	}

	public static List<AppInfo> getInstalledAppInfos(Context context) {
		List<AppInfo> appInfoList = new ArrayList<AppInfo>();

		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		for (PackageInfo info : packages) {

			// System apps are skipped by the FLAG_SYSTEM bit. The query passes flags 0, so no
			// signature or channel data is gathered for these entries.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}

			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(info.applicationInfo.loadLabel(
					context.getPackageManager()).toString());
			appInfo.setPackageName(info.packageName);
			appInfo.setVersion(info.versionName);
			appInfo.setVersionCode(info.versionCode);

			Logger.d(appInfo.toString());

			appInfoList.add(appInfo);
		}

		return appInfoList;
	}

}
