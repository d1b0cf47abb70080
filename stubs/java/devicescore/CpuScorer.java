// Stand-in for the FaceUnity SDK: its CPU scorer for the device's detection level, by chip vendor
// (0 other, 1 MediaTek, 2 Qualcomm). The SDK's chip tables are not here; the score is ten points a
// processor core, at most 100.
package devicescore;

public class CpuScorer {
    public final int vendor;

    public CpuScorer(int vendor) {
        this.vendor = vendor;
    }

    public double score(String hardware) {
        return Math.min(100, 10 * Runtime.getRuntime().availableProcessors());
    }
}
