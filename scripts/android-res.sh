#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, then links the app's resources with Debian's
# aapt2 against framework-res.apk (see ../shared/BUILD.md). Run by Maven at generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_R=src/main/java/com/dortelor/onlinemoviedatabase/R.java
RV_R=src/main/java/androidx/recyclerview/R.java
mkdir -p $T/classes $T/compiled $T/generated-sources/r

packages=()
libs=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x "META-INF/*" 2>/dev/null || true
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o $T/compiled/$name.zip
        libs+=(-R $T/compiled/$name.zip)
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

aapt2 compile --dir src/main/res -o $T/compiled/app.zip

# The checked-in R.java files keep their ids: one stable-id line per id (styleable arrays left out).
python3 - "$APP_R" "$RV_R" > $T/stable-ids.txt <<'PY'
import re, sys
for path in sys.argv[1:]:
    kind = None
    for line in open(path):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m and kind != 'styleable':
            print('com.dortelor.onlinemoviedatabase:%s/%s = 0x%08x' % (kind, m.group(1), int(m.group(2), 0)))
PY

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --stable-ids $T/stable-ids.txt --java $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    "${libs[@]}" -R $T/compiled/app.zip
rm -f $T/generated-sources/r/com/dortelor/onlinemoviedatabase/R.java $T/generated-sources/r/androidx/recyclerview/R.java
