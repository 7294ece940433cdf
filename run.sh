#!/usr/bin/env bash
# Starts the PDF viewer MIDlet in MicroEmulator's window.
#   ./run.sh [FOLDER] [EMULATOR OPTIONS...]
# The phone memory 0:/ is FOLDER (default: the current directory); the memory card 4:/ is an
# empty folder under target/run-home/card. Extra arguments go to the emulator as they are.
set -e
folder=$(cd "${1:-.}" && pwd)
[ $# -gt 0 ] && shift
cd "$(dirname "$0")"
repo=$(pwd)

# Build when the classes are missing or older than the sources.
if [ ! -d target/classes ] || [ -n "$(find src/main stubs pom.xml -newer target/classes -print -quit)" ]; then
  mvn -q -DskipTests package
  touch target/classes
fi
if [ ! -s target/run-classpath.txt ] || [ pom.xml -nt target/run-classpath.txt ]; then
  mvn -q dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/run-classpath.txt
fi

# The emulator's jars go on the JVM class path; the served packages' jars on the MIDlet's.
emu_cp= app_cp=$repo/target/classes
IFS=: read -ra jars < target/run-classpath.txt || true
for jar in "${jars[@]}"; do
  case "$jar" in
    */org/microemu/*) emu_cp=${emu_cp:+$emu_cp:}$jar ;;
    ?*) app_cp=$app_cp:$jar ;;
  esac
done

# A private user.home: fsRoot holds the roots 0: (FOLDER) and 4: (the card) as symlinks.
home=$repo/target/run-home
mkdir -p "$home/.microemulator" "$home/fs" "$home/card"
ln -sfn "$folder" "$home/fs/0:"
ln -sfn "$home/card" "$home/fs/4:"
fs=$home/fs/
fs=${fs//&/&amp;} fs=${fs//</&lt;} fs=${fs//\"/&quot;}
cat > "$home/.microemulator/config2.xml" <<EOF
<config>
  <extensions>
    <extension>
      <className>org.microemu.cldc.file.FileSystem</className>
      <properties>
        <property name="fsRoot" value="$fs"/>
      </properties>
    </extension>
  </extensions>
</config>
EOF

exec java -Duser.home="$home" -cp "$emu_cp" org.microemu.app.Main \
  --appclasspath "$app_cp" --propertiesjad "$repo/src/main/jad/PdfViewer.jad" \
  "$@" com.synevio.comp4me.DocumentMidlet
