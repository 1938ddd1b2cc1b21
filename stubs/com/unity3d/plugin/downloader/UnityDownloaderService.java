// Stand-in for Unity's expansion-file download service: it only holds the licensing key that the
// launcher sets; no download is ever made here.
package com.unity3d.plugin.downloader;

public class UnityDownloaderService {
    public static String BASE64_PUBLIC_KEY;
}
