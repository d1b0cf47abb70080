package download;

import com.fenvaro.common.stickers.BaseDownLoadWork;

/** A download's parameters: the version of the file that the download must answer with. */
public class VersionedDownloadParams implements BaseDownLoadWork.DownloadParams {

    public int version;
}
