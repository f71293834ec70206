/*
 * Works out how far a user has got in an ad conversion. It combines the click time, whether a
 * video played, installed-package diffs and time in the background. reset takes a snapshot of
 * installed packages, and onAdClicked records the clicked ad's network id and the click time.
 * getConversionState then diffs the current packages against the snapshot, caches the single new
 * package in AdStore, and maps the result to states 0–3 while reporting stat codes.
 * getLastAdApkFile separately scans per-platform download folders for recent APKs and returns the
 * newest one.
 */
package ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATAdInfo;
import com.example.huayan.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.AppInfo;
import util.AdLog;
import util.AdStore;
import stats.StatReporter;

/**
 * 广告行为追踪器
 */
public class ConversionTracker {

    private static volatile ConversionTracker instance;

    public static ConversionTracker getInstance() {
        if (instance == null) {
            synchronized (ConversionTracker.class) {
                if (instance == null) instance = new ConversionTracker();
            }
        }
        return instance;
    }

    /**
     * A value of 0 means no click was recorded. getConversionState treats any value <= 0 as not
     * clicked.
     */
    private long clickTime;
    private boolean playerVideo;
    /**
     * Snapshot of package names taken by updatePackages. findAddedPackage treats any name missing
     * from it as newly added.
     */
    private List<String> installedPackages = new ArrayList<>();
    private int minWatchSeconds = 15;
    /**
     * Starts at 28, so getLastAdApkFile scans that platform first until onAdClicked replaces it
     * with the clicked ad's network id.
     */
    private int platformId = 28;
    /**
     * 1000 * 3600 * 12 = 43,200,000 ms, which is twelve hours. It fits in int before being widened
     * to long.
     */
    private long scanWindowMillis = 1000 * 3600 * 12;
    private String cacheKey = "lastPackage";


    /**
     * 根据平台扫描安装包
     *
     * @param platformId 广代平台ID，详情见 {@link com.anythink.core.api.ATAdConst}
     * @param fileList   扫描结果集存放集合
     */
    private List<File> scanByPlatform(int platformId, List<File> fileList) {
        // Each branch appends into fileList and returns that same list. Unknown ids fall back to
        // the app's own external cache directory.
        List<File> files;
        // 扫描对应平台Apk安装包
        switch (platformId) {
            case 28:
                files = scanKuaishouApks(fileList);
                break;
            case 15:
                files = scanPangleApks(fileList);
                break;
            case 8:
                files = scanTencentApks(fileList);
                break;
            case 22:
                files = scanBaiduApks(fileList);
                break;
            default:
                files = scanApkDir(App.getInstance().getContext().getExternalCacheDir().getAbsolutePath() + "/", fileList);
                break;
        }
        return files;
    }

    /**
     * 递归扫描指定路径内未过期的Apk文件，结果按修改时间从新到旧排序
     *
     * @param dirPath 扫描索引路径
     * @param fileList 扫描结果集
     */
    private List<File> scanApkDir(String dirPath, List<File> fileList) {
        // Recursive calls share fileList, so files from nested folders collect in one list. The
        // sort at the end of the outermost call leaves the whole list newest-first.
        File dir = new File(dirPath);
        AdLog.log("TaskChannel", "scanApkList-->dirPath：" + dir.getAbsolutePath() + ",exists:" + dir.exists() + ",isDirectory:" + dir.isDirectory());
        // A missing path or a plain file adds nothing, and the list is returned as it was.
        if (dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles != null && listFiles.length > 0){
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        AdLog.log("TaskChannel", "scanApkList-->listFile是目录，继续递归扫描：" + file);
                        scanApkDir(file.getAbsolutePath(), fileList);
                        continue;
                    }
                    if (AppInfo.isApk(file)) {
                        // Example: a file modified 13 h ago gives age 46,800,000 > 43,200,000, so
                        // it is skipped, and the logged remainder is -3,600,000.
                        long age = System.currentTimeMillis() - file.lastModified();
                        if (age > scanWindowMillis) {
                            AdLog.log("TaskChannel", "scanApkList-->apk文件无效或已过期：文件：" + file.getAbsolutePath() + "，已过期时长:" + (scanWindowMillis - age));
                            continue;
                        }
                        AdLog.log("TaskChannel", "scanApkList-->file文件有效：" + file.getAbsolutePath());
                        fileList.add(file);
                        continue;
                    }
                    AdLog.log("TaskChannel", "scanApkList-->非APK文件：" + file.getAbsolutePath() + "，继续扫描");
                }
            }
        }
        // Sorted by lastModified, newest first, so callers can take index 0. Long.compare avoids
        // the overflow a subtraction could cause.
        if (!fileList.isEmpty()) Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });
        return fileList;
    }


    /**
     * 百度扫描指定目录安装包<br>
     *
     * @param fileList 扫描结果集
     */
    private List<File> scanBaiduApks(List<File> fileList) {
        return scanBaiduDirs(fileList, App.getInstance().getContext());
    }

    /**
     * 百度扫描指定目录安装包<br>
     *
     * @param fileList 扫描结果集
     * @param context  上下文
     */
    private List<File> scanBaiduDirs(List<File> fileList, Context context) {
        // When storage permission is declared and granted, only the public folder is scanned.
        // Otherwise both app-specific folders are scanned into the same list.
        if (hasStoragePermission()) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "bddownload");
            return scanApkDir(file.getAbsolutePath(), fileList);
        }
        File file1 = new File(context.getFilesDir().getAbsolutePath() + "/Dbddownload/apk");
        AdLog.log("TaskChannel", "扫描百度内部存储1-->是否存在：" + file1.exists() + "，允许访问：" + file1.canRead() + "，路径：" + file1.getAbsolutePath());
        File file2 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/bddownload/apk");
        AdLog.log("TaskChannel", "扫描百度内部存储2-->是否存在：" + file2.exists() + "，允许访问：" + file2.canRead() + "，路径：" + file2.getAbsolutePath());
        scanApkDir(file1.getAbsolutePath(), fileList);
        scanApkDir(file2.getAbsolutePath(), fileList);
        return fileList;
    }

    /**
     * 穿山甲扫描指定目录安装包<br>
     *
     * @param fileList 扫描结果集
     */
    private List<File> scanPangleApks(List<File> fileList) {
        return scanPangleDirs(fileList, App.getInstance().getContext());
    }

    /**
     * 穿山甲扫描指定目录安装包<br>
     *
     * @param fileList 扫描结果集
     * @param context  上下文
     */
    private List<File> scanPangleDirs(List<File> fileList, Context context) {
        // Same choice as scanBaiduDirs: the public folder with permission, otherwise both
        // app-specific folders.
        if (hasStoragePermission()) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pangle");
            return scanApkDir(file.getAbsolutePath(), fileList);
        }

        File file1 = new File(context.getFilesDir().getAbsolutePath() + "/Download/pangle_com.byted.pangle");
        AdLog.log("TaskChannel", "扫描穿山甲内部存储1-->是否存在：" + file1.exists() + "，允许访问：" + file1.canRead() + "，路径：" + file1.getAbsolutePath());
        File file2 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/Download/pangle_com.byted.pangle");
        AdLog.log("TaskChannel", "扫描穿山甲内部存储2-->是否存在：" + file2.exists() + "，允许访问：" + file2.canRead() + "，路径：" + file2.getAbsolutePath());
        scanApkDir(file1.getAbsolutePath(), fileList);
        scanApkDir(file2.getAbsolutePath(), fileList);
        return fileList;
    }


    /**
     * 快手扫描指定目录安装包<br>
     *
     * @param fileList 扫描结果集
     */
    private List<File> scanKuaishouApks(List<File> fileList) {
        return scanKuaishouDirs(fileList, App.getInstance().getContext());
    }

    /**
     * 快手扫描指定目录安装包<br>
     *
     * @param fileList 扫描结果集
     * @param context  上下文
     */
    private List<File> scanKuaishouDirs(List<File> fileList, Context context) {
        // With permission this scans a folder at the root of external storage rather than under
        // Downloads.
        if (hasStoragePermission()) {
            File file = new File(Environment.getExternalStorageDirectory(), "ksdownload");
            return scanApkDir(file.getAbsolutePath(), fileList);
        }

        File file1 = new File(context.getFilesDir().getAbsolutePath() + "/ksadsdk/Download");
        AdLog.log("TaskChannel", "扫描快手内部存储1-->是否存在：" + file1.exists() + "，允许访问：" + file1.canRead() + "，路径：" + file1.getAbsolutePath());
        File file2 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/ksadsdk/Download");
        AdLog.log("TaskChannel", "扫描快手内部存储2-->是否存在：" + file2.exists() + "，允许访问：" + file2.canRead() + "，路径：" + file2.getAbsolutePath());
        scanApkDir(file1.getAbsolutePath(), fileList);
        scanApkDir(file2.getAbsolutePath(), fileList);
        return fileList;
    }


    /**
     * 优量汇扫描指定目录安装包<br>
     *
     * @param fileList 扫描结果集
     */
    private List<File> scanTencentApks(List<File> fileList) {
        return scanTencentDirs(fileList, App.getInstance().getContext());
    }

    /**
     * 优量汇扫描指定目录安装包<br>
     *
     * @param fileList 扫描结果集
     * @param context  上下文
     */
    private List<File> scanTencentDirs(List<File> fileList, Context context) {
        if (hasStoragePermission()) {
            File file = new File(Environment.getExternalStorageDirectory(), "tencent/ads");
            return scanApkDir(file.getAbsolutePath(), fileList);
        }

        // The fallback here uses the cache directories, not the files directories.
        File file1 = new File(context.getCacheDir().getAbsolutePath() + "/com_qq_e_download/apk");
        AdLog.log("TaskChannel", "扫描优量汇内部存储1-->是否存在：" + file1.exists() + "，允许访问：" + file1.canRead() + "，路径：" + file1.getAbsolutePath());
        File file2 = new File(context.getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk");
        AdLog.log("TaskChannel", "扫描优量汇内部存储2-->是否存在：" + file2.exists() + "，允许访问：" + file2.canRead() + "，路径：" + file2.getAbsolutePath());
        scanApkDir(file1.getAbsolutePath(), fileList);
        scanApkDir(file2.getAbsolutePath(), fileList);
        return fileList;
    }

    /**
     * 扫描应用是否新产生安装包<br>
     * 例如：扫描到有新的安装包产生，则认为对应行为是安装该安装包的操作
     */
    private String findAddedPackage() {
        // Diffs the current package list against the snapshot from updatePackages.
        List<PackageInfo> newPackageInfos = AppInfo.getPackages();
        List<PackageInfo> addedPackageInfos = new ArrayList<>();
        for (PackageInfo newPackageInfo : newPackageInfos) {
            if (!installedPackages.contains(newPackageInfo.packageName)) {
                addedPackageInfos.add(newPackageInfo);
            }
        }
        AdLog.log("TaskChannel", "addedPackageName-->新增的安装包数量：" + addedPackageInfos.size());
        // Example: right after clearState empties the snapshot, every installed package counts as
        // added, so the count exceeds 1 and null is returned.
        if (addedPackageInfos.size() > 1) {
            AdLog.log("TaskChannel", "addedPackageName-->新增的安装包太多了，可能是首次扫描或触发了应用商店的WIFI下软件自动更新，放弃收集");
            return null;
        }
        String addedPackageName = null;
        if (addedPackageInfos.size() > 0) {
            Collections.sort(addedPackageInfos, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo packageInfo1, PackageInfo packageInfo2) {
                    return Long.compare(packageInfo2.lastUpdateTime, packageInfo1.lastUpdateTime);
                }
            });
            // At most one entry gets here, so index 0 is that single added package.
            addedPackageName = addedPackageInfos.get(0).packageName;
        }
        return addedPackageName;
    }

    /**
     * 记录广告是否播放情况
     */
    public void setPlayerVideo(boolean playerVideo) {
        AdLog.log("TaskChannel", "setPlayerVideo-->" + playerVideo);
        this.playerVideo = playerVideo;
    }

    /**
     * 更新本地安装包缓存
     */
    public void updatePackages() {
        installedPackages = AppInfo.getInstalledPackages();
        AdLog.log("TaskChannel", "updatePackages-->" + installedPackages.size());
    }


    /**
     * 判断{@link Context}是否含有指定权限<br>
     *
     * @param context 上下文对象
     * @param perms   待检测权限数组
     * @return true：允许；false：拒绝
     */
    public boolean hasPermissions(Context context, String... perms) {
        // Returns false for a null context or a null or empty permission array.
        if (context == null || perms == null || perms.length == 0) return false;
        // A permission missing from the manifest counts as denied before any runtime grant is
        // checked.
        if (!arePermissionsDeclared(perms)) return false;
        for (String perm : perms) {
            // One denied permission fails the whole check.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断应用是否含有指定权限<br>
     *
     * @param perms 待检测权限数组
     * @return true：允许；false：拒绝
     */
    public boolean checkPermissions(String... perms) {
        return hasPermissions(App.getInstance().getContext(), perms);
    }

    /**
     * 记录成功点击
     */
    public void onAdClicked(ATAdInfo atAdInfo) {
        AdLog.log("TaskChannel", "clickAd-->");
        // A null info leaves the previous platformId and clickTime as they were.
        if (atAdInfo == null) return;
        // This id decides which platform's folders getLastAdApkFile scans first.
        platformId = atAdInfo.getNetworkFirmId();
        clickTime = System.currentTimeMillis();
    }


    /**
     * 判断应用是否含有声明指定权限<br>
     *
     * @param permission 待判断权限
     * @return true：有；false：无
     */
    public boolean isPermissionDeclared(String permission) {
        if (TextUtils.isEmpty(permission)) return false;
        Context ctx = App.getInstance().getContext();
        PackageManager pm = ctx.getPackageManager();
        try {
            // Reads the permissions requested in this app's own manifest. Any exception while
            // reading them results in false.
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] ps = info.requestedPermissions;
            if (ps != null && ps.length > 0) {
                for (String aP : ps) {
                    if (aP.equals(permission)) return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断应用是否含有声明指定权限<br>
     *
     * @param permissions 待判断权限数组
     * @return true：有；false：无
     */
    public boolean arePermissionsDeclared(String... permissions) {
        // An empty array returns false, not true. Every entry must be declared.
        if (permissions == null || permissions.length == 0) return false;
        for (String permission : permissions) {
            if (!isPermissionDeclared(permission)) return false;
        }
        return true;
    }

    /**
     * 获取最新的Apk文件<br>
     *
     * @return {@link File}
     */
    public File getLastAdApkFile() {
        List<File> fileList = new ArrayList<>();
        // The clicked platform is tried first. Its results land in fileList, sorted newest-first.
        scanByPlatform(platformId, fileList);
        if (!fileList.isEmpty()) {
            AdLog.log("TaskChannel", "getLastAdApkFile-->在平台" + platformId + "中查到了最新的apk文件：" + fileList.get(0));
            return fileList.get(0);
        } else {
            AdLog.log("TaskChannel", "getLastAdApkFile-->未在平台" + platformId + "中查到apk文件，继续查询");
        }

        List<Integer> platformIdList = new ArrayList<>();
        platformIdList.add(8);
        platformIdList.add(28);
        platformIdList.add(15);
        platformIdList.add(22);
        // Integer.valueOf makes remove act on the value. remove(int) would remove by index
        // instead.
        platformIdList.remove(Integer.valueOf(platformId));
        for (Integer integer : platformIdList) {
            // fileList is still empty here and shared, so the first non-empty scan returns its
            // newest file. Remaining ids are tried in the order 8, 28, 15, 22.
            List<File> scannedFiles = scanByPlatform(integer, fileList);
            if (!scannedFiles.isEmpty()) {
                AdLog.log("TaskChannel", "getLastAdApkFile-->在" + integer + "中查到了最新的apk文件：" + fileList.get(0));
                return fileList.get(0);
            } else {
                AdLog.log("TaskChannel", "getLastAdApkFile-->未在平台" + integer + "中查到apk文件，继续查询");
            }
        }

        AdLog.log("TaskChannel", "getLastAdApkFile-->所有平台都未查询到新增apk文件");
        return null;
    }

    /**
     * 获取最新的点击时间<br>
     *
     * @return 时间戳（毫秒）
     */
    public long getClickTime() {
        return clickTime;
    }

    /**
     * 获取最新的有效包名<br>
     * 优先读取系统新增的安装包并缓存到本地，否则读取本地缓存中已被安装的包名
     *
     * @return 有效包名
     */
    public String getLastPackage() {
        String addedPackageName = findAddedPackage();
        AdLog.log("TaskChannel", "getLastPackage-->addedPackageName：" + addedPackageName);
        // A newly added name counts only if it is still installed. It is then saved under
        // cacheKey, so later calls can find it once the diff stops reporting it.
        if (!TextUtils.isEmpty(addedPackageName) && AppInfo.isInstalled(addedPackageName)) {
            AdLog.log("TaskChannel", "getLastPackage-->扫描到系统新增了安装包：" + addedPackageName);
            AdStore.getInstance().putString(cacheKey, addedPackageName);
            return addedPackageName;
        }
        // Fallback when the diff found nothing, or more than one package. clearState sets this key
        // to an empty string.
        String cachePackage = AdStore.getInstance().getString(cacheKey);
        AdLog.log("TaskChannel", "getLastPackage-->cachePackage：" + cachePackage);
        if (AppInfo.isInstalled(cachePackage)) {
            AdLog.log("TaskChannel", "getLastPackage-->扫描到系统记录的包名被安装了:" + cachePackage);
            return cachePackage;
        }
        AdLog.log("TaskChannel", "getLastPackage-->系统未扫描到新增的安装包");
        return null;
    }

    /**
     * 是否有存储空间权限<br>
     *
     * @return true：有；false：无
     */
    public boolean hasStoragePermission() {
        // Both read and write must be declared and granted; otherwise scans use only app-specific
        // folders.
        return checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 重置广告行为模拟器状态
     */
    public void reset() {
        // Order matters: clearState empties the snapshot and updatePackages then takes a new one.
        // Reversed, the snapshot would be empty and the next diff would return null.
        clearState();
        updatePackages();
    }

    public boolean isPlayerVideo() {
        return playerVideo;
    }

    /**
     * 获取转化标识<br>
     * 0：未播放；1：未点击或未安装；2：安装未体验；3：已完成
     */
    public int getConversionState() {
        // getLastPackage may write the cache as a side effect before any of the checks below.
        String lastPackage = getLastPackage();
        boolean isInstalled = AppInfo.isInstalled(lastPackage);
        long backgroundSeconds = App.getInstance().getBackgroundSeconds();
        // Example: a click 42,500 ms ago gives 42. This value is only logged.
        int clickSeconds = clickTime > 0 ? (int) ((System.currentTimeMillis() - clickTime) / 1000) : 0;
        AdLog.log("TaskChannel", "CPM转化查询-->" +
                "转化包名：" + lastPackage + " ,是否播放: " + (isPlayerVideo() ? "已播放" : "未播放")
                + "，是否安装：" + isInstalled
                + "，活跃时长：" + backgroundSeconds
                + "，要求时长：" + minWatchSeconds
                + "，点击时长：" + clickSeconds);
        // The checks run in priority order: no play gives 0, no click gives 1, and only then are
        // install and background time looked at.
        if (!isPlayerVideo()) {
            AdLog.log("TaskChannel", "CPM转化查询-->未播放过广告");
            return 0;
        }
        if (clickTime <= 0) {
            AdLog.log("TaskChannel", "CPM转化查询-->已播放但未点击广告");
            return 1;
        }
        // If no package was found but background time reached 15 s, this returns 3 without an
        // install.
        if (TextUtils.isEmpty(lastPackage) && backgroundSeconds >= minWatchSeconds) {
            AdLog.log("TaskChannel", "CPM转化查询-->可能是表单类型，直接完成");
            StatReporter.getInstance().report("6");
            return 3;
        }
        if (!isInstalled) {
            AdLog.log("TaskChannel", "CPM转化查询-->未安装广告产品");
            return 1;
        }
        // Code "4" is reported for every installed case, before the time check.
        StatReporter.getInstance().report("4");
        // Example: 10 s reports "4" and "5" and returns 2; 20 s reports "4" and "6" and returns 3.
        if (backgroundSeconds < minWatchSeconds) {
            StatReporter.getInstance().report("5");
            AdLog.log("TaskChannel", "CPM转化查询-->未安装广告产品");
            return 2;
        }
        AdLog.log("TaskChannel", "CPM转化查询-->已播放+已点击+已安装+已体验15秒");
        StatReporter.getInstance().report("6");
        return 3;
    }

    /**
     * 清空本次广告行为数据
     */
    public void clearState() {
        clickTime = 0;
        setPlayerVideo(false);
        // Empties the snapshot in place. updatePackages has to run afterwards before the next diff
        // can isolate one package.
        installedPackages.clear();
        App.getInstance().markBackgroundStart();
        // Overwrites the cached name with an empty string, so getLastPackage's fallback finds no
        // name until a new one is saved.
        AdStore.getInstance().putString(cacheKey, "");
    }

    /**
     * Unlike onAdClicked, this leaves platformId unchanged.
     */
    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

}
