package com.welviria.patch;

/**
 * The diff, match and patch library under the name the update code uses; Diff, Patch and
 * Operation are its member types.
 */
public class diff_match_patch extends com.sksamuel.diffpatch.DiffMatchPatch {
}
